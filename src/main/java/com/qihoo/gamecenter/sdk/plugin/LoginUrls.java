/*
 * Builds signed request URLs for the account endpoints: an authorize URL from Intent extras, plus
 * login, SMS code, password recovery, password reset and user info calls. Each signed builder
 * fills a HashMap of parameters, sorts its entries with ParamSorter, joins them as key=value with
 * no separator, appends a fixed signing suffix and takes the Md5Util digest as sig. The query is
 * then written from the unsorted map, and sig is added last. Shared values come from LoginConfig
 * statics (app tag, session id, login type) and from IntentParams.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LoginUrls {

    /**
     * Encodes a query value as UTF-8 form data, so spaces become + and reserved characters become
     * percent escapes, while null is returned as null. Java requires every platform to support
     * UTF-8, so the catch branch that returns the raw value is not expected to run.
     */
    private static String encodeValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }


    /**
     * Builds the authorize request as a plain query with no sig, and the response_type,
     * redirect_uri, state, scope and display values are literals. When intent is null, the channel
     * and the value hashed into mid both fall back to "default".
     */
    public static String buildAuthorizeUrl(Intent intent) {
        String appKey = IntentParams.getAppKey(intent);
        String insdkVersion = IntentParams.getInsdkVersion(intent);
        String channel = intent == null ? "default" : intent.getStringExtra("app_channel");
        String imei = intent == null ? "default" : intent.getStringExtra("app_imei");
        StringBuilder url = new StringBuilder("https://openapi.gamesdk.example/oauth2/authorize.json?client_id=" + appKey);
        url.append("&response_type=").append("code");
        url.append("&redirect_uri=oob");
        url.append("&state=test_state111");
        url.append("&scope=basic");
        // String.concat throws NullPointerException for a null argument, so insdkVersion must be
        // non-null here; the same holds for every version argument in the builders below.
        url.append("&version=" + "Qhopensdk-".concat(insdkVersion));
        // Only an MD5 digest of the IMEI extra is sent, never the raw value.
        url.append("&mid=" + Md5Util.md5(imei));
        url.append("&DChannel=" + channel);
        url.append("&display=mobile.cli_v1");
        url.append("&oauth2_login_type=" + LoginConfig.getLoginType());

        return url.toString();
    }

    /**
     * Prefers the password login URL and falls back to token login only when that returns null,
     * which happens when config is null or its login type value is empty. The token path also
     * returns null for a null config or an empty session id, so callers must handle a null result.
     */
    public static String getLoginUrl(LoginConfig config, Intent intent) {
        String url = buildPasswordLoginUrl(config, IntentParams.getInsdkVersion(intent));
        if (url == null) {
            url = buildTokenLoginUrl(config, intent);
        }
        return url;
    }

    /**
     * Returns null unless config is non-null and has a login type value, which is sent as password
     * with getMid as username.
     */
    private static String buildPasswordLoginUrl(LoginConfig config, String version) {
        if (config == null) {
            return null;
        }
        if (TextUtils.isEmpty(config.getLoginTypeValue())) {
            return null;
        }
        Map<String, String> args = new HashMap();
        args.put("method", "UserIntf.login");
        args.put("username", config.getMid());
        args.put("password", config.getLoginTypeValue());
        args.put("des", "0");
        // A finished config adds is_keep_alive=0; otherwise the key is absent from both the
        // signature and the query.
        if (config.isFinished()) {
            args.put("is_keep_alive", "0");
        }
        // sc and uc are sent only as a pair, so if either the page URL or the redirect URL is
        // empty, neither is added.
        if ((!TextUtils.isEmpty(config.getPageUrl())) && (!TextUtils.isEmpty(config.getRedirectUrl()))) {
            args.put("sc", config.getPageUrl());
            args.put("uc", config.getRedirectUrl());
        }
        args.put("v", "Qhopensdk-".concat(version));
        args.put("from", LoginConfig.getAppTag());
        args.put("format", "json");
        // The signature needs a fixed order, which ParamSorter supplies, because the HashMap's own
        // iteration order is unspecified.
        List<Map.Entry<String, String>> list = new ArrayList(args.entrySet());
        Collections.sort(list, new ParamSorter());
        String paramsContent = "";
        for (int i = 0; i < list.size(); i++) {
            // Pairs are joined with no separators and with raw, unencoded values; for example,
            // des=0 followed by format=json gives des=0format=json before the suffix is added.
            paramsContent = paramsContent + list.get(i).getKey() + "=" + list.get(i).getValue();
        }
        // signature over the sorted key=value pairs followed by the signing secret
        paramsContent = paramsContent + "SIGN_SECRET_PLACEHOLDER";
        // sig is computed before it is appended, so it never covers itself.
        String sig = Md5Util.md5(paramsContent);
        StringBuilder url = new StringBuilder();
        Set<String> keys = args.keySet();
        // The query is written in HashMap order rather than sorted order, and each value is
        // URL-encoded here even though the signature was computed over the raw values. sc is
        // skipped in this loop so that it is appended exactly once, after the loop.
        for (String key : keys) {
            if (!key.startsWith("sc")) {
                url.append("&" + key + "=" + encodeValue(args.get(key)));
            }
        }
        String scValue = args.get("sc");
        if (scValue != null) {
            try {
                scValue = URLEncoder.encode(scValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url.append("&sc=" + scValue);
        }
        // Drops the leading & of the first pair, and the map always holds method, des, v, from and
        // format, so the builder is never empty at this point.
        url.delete(0, 1);
        url.append("&sig=" + sig);
        return "https://login.gamesdk.example/intf.php?" + url.toString();
    }

    /**
     * Signs a mobile token login that sends getMid as account and the LoginConfig session id as
     * token, and returns null for a null config or an empty session id. The version is read from
     * the intent before the null check, so a null config still performs that lookup.
     */
    private static String buildTokenLoginUrl(LoginConfig config, Intent intent) {
        String version = IntentParams.getInsdkVersion(intent);
        if (config == null) {
            return null;
        }
        if (TextUtils.isEmpty(LoginConfig.getSessionId())) {
            return null;
        }
        Map<String, String> args = new HashMap();
        args.put("method", "CommonAccount.mobileLoginByToken");
        args.put("account", config.getMid());
        args.put("token", LoginConfig.getSessionId());
        args.put("des", "0");
        args.put("v", "Qhopensdk-".concat(version));
        args.put("from", LoginConfig.getAppTag());
        args.put("format", "json");
        List<Map.Entry<String, String>> list = new ArrayList(args.entrySet());
        Collections.sort(list, new ParamSorter());
        String paramsContent = "";
        for (int i = 0; i < list.size(); i++) {
            paramsContent = paramsContent + list.get(i).getKey() + "=" + list.get(i).getValue();
        }
        // signature over the sorted key=value pairs followed by the signing secret
        paramsContent = paramsContent + "SIGN_SECRET_PLACEHOLDER";
        String sig = Md5Util.md5(paramsContent);
        StringBuilder url = new StringBuilder();
        Set<String> keys = args.keySet();
        // Values are appended without URL encoding here, so the query carries exactly the text
        // that was signed.
        for (String key : keys) {
            if (!key.startsWith("sc")) {
                url.append("&" + key + "=" + args.get(key));
            }
        }
        String scValue = args.get("sc");
        if (scValue != null) {
            try {
                scValue = URLEncoder.encode(scValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url.append("&sc=" + scValue);
        }
        url.delete(0, 1);
        url.append("&sig=" + sig);
        return "https://login.gamesdk.example/intf.php?" + url.toString();
    }

    /**
     * Signs a request that sends an SMS code to phoneNumber, where condition is 1 when isRegister
     * is true and 2 otherwise. A null phone number returns null before any parameter is built.
     */
    public static String buildSmsCodeUrl(String phoneNumber, boolean isRegister, String version) {
        if (phoneNumber == null) {
            return null;
        }
        Map<String, String> args = new HashMap();
        args.put("method", "CommonAccount.sendSmsCode");
        args.put("account", phoneNumber);
        args.put("condition", isRegister ? "1" : "2");
        args.put("des", "0");
        args.put("v", "Qhopensdk-".concat(version));
        args.put("from", LoginConfig.getAppTag());
        args.put("format", "json");
        List<Map.Entry<String, String>> list = new ArrayList(args.entrySet());
        Collections.sort(list, new ParamSorter());
        String paramsContent = "";
        for (int i = 0; i < list.size(); i++) {
            paramsContent = paramsContent + list.get(i).getKey() + "=" + list.get(i).getValue();
        }
        // signature over the sorted key=value pairs followed by the signing secret
        paramsContent = paramsContent + "SIGN_SECRET_PLACEHOLDER";
        String sig = Md5Util.md5(paramsContent);
        StringBuilder url = new StringBuilder();
        Set<String> keys = args.keySet();
        for (String key : keys) {
            if (!key.startsWith("sc")) {
                url.append("&" + key + "=" + args.get(key));
            }
        }
        String scValue = args.get("sc");
        if (scValue != null) {
            try {
                scValue = URLEncoder.encode(scValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url.append("&sc=" + scValue);
        }
        url.delete(0, 1);
        url.append("&sig=" + sig);
        return "https://login.gamesdk.example/intf.php?" + url.toString();
    }

    /**
     * Signs an account password recovery by SMS code, with type fixed at 2. No argument is checked
     * for null, and every value is URL-encoded into the query.
     */
    public static String buildFindPasswordUrl(String phoneNumber, String smsCode, String newPass, String version) {
        Map<String, String> args = new HashMap();
        args.put("method", "CommonAccount.findAccountPwd");
        args.put("account", phoneNumber);
        args.put("type", "2");
        args.put("smscode", smsCode);
        args.put("newpwd", newPass);
        args.put("des", "0");
        args.put("v", "Qhopensdk-".concat(version));
        args.put("from", LoginConfig.getAppTag());
        args.put("format", "json");
        List<Map.Entry<String, String>> list = new ArrayList(args.entrySet());
        Collections.sort(list, new ParamSorter());
        String paramsContent = "";
        for (int i = 0; i < list.size(); i++) {
            paramsContent = paramsContent + list.get(i).getKey() + "=" + list.get(i).getValue();
        }
        // signature over the sorted key=value pairs followed by the signing secret
        paramsContent = paramsContent + "SIGN_SECRET_PLACEHOLDER";
        String sig = Md5Util.md5(paramsContent);
        StringBuilder url = new StringBuilder();
        Set<String> keys = args.keySet();
        for (String key : keys) {
            if (!key.startsWith("sc")) {
                url.append("&" + key + "=" + encodeValue(args.get(key)));
            }
        }
        String scValue = args.get("sc");
        if (scValue != null) {
            try {
                scValue = URLEncoder.encode(scValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url.append("&sc=" + scValue);
        }
        url.delete(0, 1);
        url.append("&sig=" + sig);
        return "https://login.gamesdk.example/intf.php?" + url.toString();
    }

    /**
     * Signs a password reset that proves the account with Token rather than an SMS code, and
     * values are URL-encoded into the query as in buildFindPasswordUrl.
     */
    public static String buildResetPasswordUrl(String phoneNumber, String Token, String newPass, String version) {
        Map<String, String> args = new HashMap();
        args.put("method", "CommonAccount.mobileResetPassByToken");
        args.put("account", phoneNumber);
        args.put("token", Token);
        args.put("password", newPass);
        args.put("des", "0");
        args.put("v", "Qhopensdk-".concat(version));
        args.put("from", LoginConfig.getAppTag());
        args.put("format", "json");
        List<Map.Entry<String, String>> list = new ArrayList(args.entrySet());
        Collections.sort(list, new ParamSorter());
        String paramsContent = "";
        for (int i = 0; i < list.size(); i++) {
            paramsContent = paramsContent + list.get(i).getKey() + "=" + list.get(i).getValue();
        }
        // signature over the sorted key=value pairs followed by the signing secret
        paramsContent = paramsContent + "SIGN_SECRET_PLACEHOLDER";
        String sig = Md5Util.md5(paramsContent);
        StringBuilder url = new StringBuilder();
        Set<String> keys = args.keySet();
        for (String key : keys) {
            if (!key.startsWith("sc")) {
                url.append("&" + key + "=" + encodeValue(args.get(key)));
            }
        }
        String scValue = args.get("sc");
        if (scValue != null) {
            try {
                scValue = URLEncoder.encode(scValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url.append("&sc=" + scValue);
        }
        url.delete(0, 1);
        url.append("&sig=" + sig);
        return "https://login.gamesdk.example/intf.php?" + url.toString();
    }

    /**
     * Signs a user info request that carries only the common fields method, des, v, from and
     * format. This method puts no account or token in the map, and the values go into the query
     * unencoded.
     */
    public static String buildUserInfoUrl(String version) {
        Map<String, String> args = new HashMap();
        args.put("method", "CommonAccount.getUserInfo");
        args.put("des", "0");
        args.put("v", "Qhopensdk-".concat(version));
        args.put("from", LoginConfig.getAppTag());
        args.put("format", "json");
        List<Map.Entry<String, String>> list = new ArrayList(args.entrySet());
        Collections.sort(list, new ParamSorter());
        String paramsContent = "";
        for (int i = 0; i < list.size(); i++) {
            paramsContent = paramsContent + list.get(i).getKey() + "=" + list.get(i).getValue();
        }
        // signature over the sorted key=value pairs followed by the signing secret
        paramsContent = paramsContent + "SIGN_SECRET_PLACEHOLDER";
        String sig = Md5Util.md5(paramsContent);
        StringBuilder url = new StringBuilder();
        Set<String> keys = args.keySet();
        for (String key : keys) {
            if (!key.startsWith("sc")) {
                url.append("&" + key + "=" + args.get(key));
            }
        }
        String scValue = args.get("sc");
        if (scValue != null) {
            try {
                scValue = URLEncoder.encode(scValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url.append("&sc=" + scValue);
        }
        url.delete(0, 1);
        url.append("&sig=" + sig);
        return "https://login.gamesdk.example/intf.php?" + url.toString();
    }
}
