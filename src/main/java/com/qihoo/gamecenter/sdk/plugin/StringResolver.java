/*
 * Keeps the plug-in's UI texts in an EnumMap keyed by ResourceIds, filled once in a static
 * initialiser when the class loads. getString is a plain lookup, so any caller can read a text
 * without a Context or Android resources. The map is never changed after loading, so reads from
 * any thread see the same entries.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.EnumMap;
import java.util.Map;

/**
 * The plug-in's UI texts. The plug-in builds its views in code and ships no string resources, so
 * the texts live here; they need no Context (views read them in static initialisers).
 */
public final class StringResolver {

    /**
     * EnumMap keeps its entries in the enum's declaration order and holds at most one text per id;
     * a second put for the same id would replace the first.
     */
    private static final Map<ResourceIds, String> texts = new EnumMap<ResourceIds, String>(ResourceIds.class);

    static {
        texts.put(ResourceIds.apn_wap_tips, "\u5f53\u524d\u4e3aWAP\u63a5\u5165\u70b9\uff0c\u8bf7\u5207\u6362\u5230NET\u63a5\u5165\u70b9\u540e\u91cd\u8bd5");
        texts.put(ResourceIds.ask_install_message, "\u5b89\u88c5\u5e10\u53f7\u7ba1\u7406\u5668\u540e\uff0c\u53ef\u4ee5\u5728\u591a\u4e2a\u6e38\u620f\u95f4\u5171\u4eab\u5e10\u53f7\uff0c\u662f\u5426\u73b0\u5728\u5b89\u88c5\uff1f");
        texts.put(ResourceIds.ask_install_title, "\u63d0\u793a");
        texts.put(ResourceIds.ask_update_message, "\u5e10\u53f7\u7ba1\u7406\u5668\u6709\u65b0\u7248\u672c\uff0c\u662f\u5426\u73b0\u5728\u66f4\u65b0\uff1f");
        texts.put(ResourceIds.cancel, "\u53d6\u6d88");
        texts.put(ResourceIds.confirm, "\u786e\u5b9a");
        texts.put(ResourceIds.install_failed_cos_io, "\u5b89\u88c5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u5b58\u50a8\u7a7a\u95f4");
        texts.put(ResourceIds.invite_sms, "\u9080\u8bf7\u77ed\u4fe1");
        texts.put(ResourceIds.io_exception, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        texts.put(ResourceIds.kefu_email, "kefu@account.example");
        texts.put(ResourceIds.loading_tip, "\u6b63\u5728\u52a0\u8f7d...");
        texts.put(ResourceIds.login_onekey_first_title, "\u4e00\u952e\u767b\u5f55");
        texts.put(ResourceIds.login_onekey_second_title, "\u4f7f\u7528\u672c\u673a\u53f7\u7801\u6ce8\u518c\u5e76\u767b\u5f55");
        texts.put(ResourceIds.login_onekey_other_title, "\u4f7f\u7528\u5176\u4ed6\u5e10\u53f7\u767b\u5f55");
        texts.put(ResourceIds.login_ongoing, "\u6b63\u5728\u767b\u5f55...");
        texts.put(ResourceIds.mail_choice_title, "\u8bf7\u9009\u62e9\u90ae\u4ef6\u7a0b\u5e8f");
        texts.put(ResourceIds.network_not_connected, "\u7f51\u7edc\u672a\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
        texts.put(ResourceIds.not_ask_intall_again, "\u4e0d\u518d\u63d0\u793a");
        texts.put(ResourceIds.page_title_reg, "\u6ce8\u518c");
        texts.put(ResourceIds.pay_click_security_code_tip, "\u770b\u4e0d\u6e05\uff1f\u70b9\u51fb\u6362\u4e00\u5f20");
        texts.put(ResourceIds.pay_login_account_invalid, "\u5e10\u53f7\u65e0\u6548");
        texts.put(ResourceIds.pay_login_expiry, "\u767b\u5f55\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
        texts.put(ResourceIds.pay_login_fail, "\u767b\u5f55\u5931\u8d25");
        texts.put(ResourceIds.pay_login_forget_pwd, "\u5fd8\u8bb0\u5bc6\u7801\uff1f");
        texts.put(ResourceIds.pay_login_name_can_not_be_empty, "\u5e10\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
        texts.put(ResourceIds.pay_login_name_or_pwd_error, "\u5e10\u53f7\u6216\u5bc6\u7801\u9519\u8bef");
        texts.put(ResourceIds.pay_login_too_times, "\u767b\u5f55\u6b21\u6570\u8fc7\u591a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        texts.put(ResourceIds.pay_login_txt, "\u767b\u5f55");
        texts.put(ResourceIds.pay_login_user_name_hint_tip, "\u624b\u673a\u53f7/\u90ae\u7bb1/\u7528\u6237\u540d");
        texts.put(ResourceIds.pay_login_user_name_tip, "\u5e10\u53f7");
        texts.put(ResourceIds.pay_login_user_pwd_hint_tip, "\u8bf7\u8f93\u5165\u5bc6\u7801");
        texts.put(ResourceIds.pay_login_user_pwd_tip, "\u5bc6\u7801");
        texts.put(ResourceIds.pay_qr_register_txt, "\u6ce8\u518c");
        texts.put(ResourceIds.pay_security_code_error, "\u9a8c\u8bc1\u7801\u9519\u8bef");
        texts.put(ResourceIds.pay_security_code_hint_tip, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
        texts.put(ResourceIds.pay_security_code_tip, "\u9a8c\u8bc1\u7801");
        texts.put(ResourceIds.reg_account_process, "\u6b63\u5728\u6ce8\u518c...");
        texts.put(ResourceIds.reg_name_tab, "\u7528\u6237\u540d\u6ce8\u518c");
        texts.put(ResourceIds.reg_phone_account, "\u5e10\u53f7\uff1a");
        texts.put(ResourceIds.reg_phone_tips2, "\u624b\u673a\u53f7\u4e00\u952e\u6ce8\u518c");
        texts.put(ResourceIds.reg_phone_used_dlg_tip, "\u8be5\u624b\u673a\u53f7\u5df2\u6ce8\u518c\uff0c\u8bf7\u8bbe\u7f6e\u65b0\u5bc6\u7801\u540e\u767b\u5f55");
        // This text and the two after it hold %d placeholders, so callers must pass it through
        // String.format with integers; for example a hint formatted with 6 and 20 fills both %d in
        // order.
        texts.put(ResourceIds.reg_pwd_hint, "\u8bf7\u8f93\u5165%d-%d\u4f4d\u5bc6\u7801");
        texts.put(ResourceIds.reg_pwd_poor, "\u5bc6\u7801\u8fc7\u4e8e\u7b80\u5355\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e");
        texts.put(ResourceIds.reg_pwd_too_long, "\u5bc6\u7801\u4e0d\u80fd\u591a\u4e8e%d\u4f4d");
        texts.put(ResourceIds.reg_pwd_too_short, "\u5bc6\u7801\u4e0d\u80fd\u5c11\u4e8e%d\u4f4d");
        texts.put(ResourceIds.reg_quick_register, "\u5feb\u901f\u6ce8\u518c");
        texts.put(ResourceIds.reg_start_game, "\u5f00\u59cb\u6e38\u620f");
        texts.put(ResourceIds.reset_pwd_newpwd_txt, "\u65b0\u5bc6\u7801");
        texts.put(ResourceIds.send, "\u53d1\u9001");
        texts.put(ResourceIds.serverret_account_disabled, "\u5e10\u53f7\u5df2\u88ab\u7981\u7528");
        texts.put(ResourceIds.serverret_account_invalid, "\u5e10\u53f7\u4e0d\u5b58\u5728");
        texts.put(ResourceIds.serverret_autch_wronge_toomuch_times, "\u5bc6\u7801\u9519\u8bef\u6b21\u6570\u8fc7\u591a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        texts.put(ResourceIds.serverret_login_failed, "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        texts.put(ResourceIds.serverret_phone_length, "\u8bf7\u8f93\u516511\u4f4d\u624b\u673a\u53f7\u7801");
        texts.put(ResourceIds.serverret_phonenum_empty, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        texts.put(ResourceIds.ssl_exception, "\u5b89\u5168\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7cfb\u7edf\u65f6\u95f4");
        texts.put(ResourceIds.time_out, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        texts.put(ResourceIds.find_pwd_by_phone, "\u901a\u8fc7\u624b\u673a\u53f7\u91cd\u7f6e\u5bc6\u7801");
        texts.put(ResourceIds.find_pwd_by_email, "\u53d1\u90ae\u4ef6\u7ed9\u5ba2\u670d\uff1a");
        texts.put(ResourceIds.find_pwd_by_web, "\u5230\u5e10\u53f7\u7f51\u7ad9\u627e\u56de\u5bc6\u7801");
        texts.put(ResourceIds.bind_phone_title, "\u7ed1\u5b9a\u624b\u673a");
        texts.put(ResourceIds.bind_phone_hint, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
        texts.put(ResourceIds.bind_get_sms_code, "\u83b7\u53d6\u9a8c\u8bc1\u7801");
        // Holds a %s placeholder that the caller fills with String.format, such as with the phone
        // number the code went to.
        texts.put(ResourceIds.bind_sms_code_sent, "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\u81f3%s");
        texts.put(ResourceIds.profile_title, "\u4e2a\u4eba\u8d44\u6599");
        texts.put(ResourceIds.profile_change_headshot, "\u66f4\u6362\u5934\u50cf");
        texts.put(ResourceIds.realname_title, "\u5b9e\u540d\u6ce8\u518c");
        texts.put(ResourceIds.realname_name_hint, "\u8bf7\u8f93\u5165\u771f\u5b9e\u59d3\u540d");
        texts.put(ResourceIds.realname_id_hint, "\u8bf7\u8f93\u516515\u621618\u4f4d\u8eab\u4efd\u8bc1\u53f7");
        texts.put(ResourceIds.weibo_bind_title, "\u7ed1\u5b9a\u65b0\u6d6a\u5fae\u535a");
        texts.put(ResourceIds.weibo_bind_button, "\u7acb\u5373\u7ed1\u5b9a");
    }

    /**
     * Returns null for any id that has no entry in the static block, so a new ResourceIds constant
     * needs its own put before views can show it; a null id also gives null, as EnumMap.get does.
     */
    public static String getString(ResourceIds id) {
        return texts.get(id);
    }
}
