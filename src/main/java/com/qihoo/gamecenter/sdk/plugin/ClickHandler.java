/*
 * Dispatches every click on the login panel by comparing the clicked view with the panel's views,
 * read through LoginInputDialog accessors, and runs the first matching action only. Login goes
 * through submit, which checks the inputs in a fixed order and stops at the first failure with its
 * tip before starting the login.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

/**
 * Clicks on the login panel: background, drop-down arrow, clear-password, captcha field and
 * image, register, login, forgot password and close.
 */
public final class ClickHandler implements View.OnClickListener {

    /** LoginCallback event: the user asks to find the password. */
    static final int EVENT_FIND_PASSWORD = 8;

    final LoginInputDialog dialog;

    public ClickHandler(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Activity activity = LoginInputDialog.getActivity(dialog);
        if (v == LoginInputDialog.getRootLayout(dialog)) {
            // A tap on the background closes the drop-down.
            LoginInputDialog.updateDropDownStateFor(dialog, false);
        } else if (v == LoginInputDialog.getDropDownArrow(dialog)) {
            boolean show = !LoginInputDialog.isDropDownShown(dialog);
            if (show) {
                // When opening, the list is reset to all accounts and the soft keyboard is hidden
                // before the drop-down is shown.
                LoginInputDialog.filterAllDropDown(dialog);
                DisplayUtils.hideSoftInput(activity);
            }
            LoginInputDialog.updateDropDownStateFor(dialog, show);
        } else if (v == LoginInputDialog.getClearPwdButton(dialog)) {
            LoginInputDialog.getPwdInput(dialog).setText("");
            LoginInputDialog.markPwdEdited(dialog);
            LoginInputDialog.getPwdInput(dialog).requestFocus();
        } else if (v.getId() == LayoutId2.SECURITY_CODE_LAYOUT_ID.ordinal()) {
            v.requestFocus();
        } else if (v == LoginInputDialog.getSecurityCodeImageLayout(dialog)) {
            // Every tap on the captcha image starts a new captcha request, whose answer goes to
            // the panel's callback.
            new CaptchaRequest(activity, LoginInputDialog.getIntent(dialog)).startTask(LoginInputDialog.getDialogCallback(dialog));
        } else if (v == LoginInputDialog.getRegisterButton(dialog)) {
            LoginInputDialog.updateDropDownStateFor(dialog, false);
            dialog.checkSimAndRegister();
        } else if (v == LoginInputDialog.getLoginButton(dialog)) {
            LoginInputDialog.updateDropDownStateFor(dialog, false);
            submit(dialog);
        } else if (v == LoginInputDialog.getForgetPwdText(dialog)) {
            LoginInputDialog.getLoginHost(dialog).onEvent(EVENT_FIND_PASSWORD, null);
        } else if (v == LoginInputDialog.getCloseButton(dialog)) {
            ((ActivityInitInterface) activity).execCallback(null);
            // execCallback(null) runs before finish, so the host's callback is called even when
            // the user closes the panel.
            activity.finish();
        }
    }

    /**
     * Checks the inputs (showing the first problem) and the network, then logs in.
     */
    static void submit(LoginInputDialog dialog) {
        String name = dialog.getUserName();
        if (TextUtils.isEmpty(name)) {
            LoginInputDialog.showTipByKeyFor(dialog, ResourceIds.pay_login_name_can_not_be_empty);
            return;
        }
        if (LoginInputDialog.containsUnsafeChars(name)) {
            LoginInputDialog.showTipByKeyFor(dialog, ResourceIds.pay_login_account_invalid);
            return;
        }
        String password = LoginInputDialog.getPwdInput(dialog).getText().toString();
        String stored = LoginInputDialog.getUserStore(dialog).getStoredPassword(name);
        // A remembered password other than "none", such as "auto" or an MD5, lets the password
        // field stay empty.
        boolean hasStored = stored != null && !"none".equals(stored);
        if (TextUtils.isEmpty(password) && !hasStored) {
            LoginInputDialog.showTipByKeyFor(dialog, ResourceIds.pay_login_user_pwd_hint_tip);
            return;
        }
        // The captcha is required only while its field is visible.
        if (LoginInputDialog.isSecurityCodeVisible(dialog)
                && TextUtils.isEmpty(LoginInputDialog.getSecurityCodeTextFor(dialog))) {
            LoginInputDialog.showTipByKeyFor(dialog, ResourceIds.pay_security_code_hint_tip);
            return;
        }
        // The network is checked last, after every local check, and a false result stops the login
        // here.
        if (!DisplayUtils.checkNetwork(LoginInputDialog.getActivity(dialog),
                StringResolver.getString(ResourceIds.network_not_connected), LoginInputDialog.getPluginPath(dialog))) {
            return;
        }
        // The previous error tip is cleared only once all checks pass, just before the login
        // starts.
        LoginInputDialog.hideErrorTip(dialog);
        LoginInputDialog.doLoginFor(dialog, false);
    }
}
