package com.talvetro.gamecenter.ui;

import android.util.Log;
import android.widget.Toast;

import com.talvetro.gamecenter.bean.PlayerLoginResult;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.HashMap;

final class LoginCompleteListener implements ResponseCallback
{
    final LoginDialog dialog;
    private final HashMap credentials;
    private final DGCInternal sdk;
    private final Player player;
    
    LoginCompleteListener(final LoginDialog dialog, final HashMap credentials, final DGCInternal sdk, final Player player) {
        this.dialog = dialog;
        this.credentials = credentials;
        this.sdk = sdk;
        this.player = player;
    }
    
    @Override
    public final void onFail(final BaseInfo error) {
        // On failure the dialog stays open so the user can retry; the toast joins login_fail with
        // the SDK's message for the error.
        this.dialog.dismissOnMainThread();
        Toast.makeText(this.dialog.getContext(), this.sdk.getString("login_fail") + ", " + this.sdk.getErrorMessage(error), Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public final void onSuccess(final Object o) {
        this.dialog.dismissOnMainThread();
        this.dialog.dismiss();
        if (DebugConfig.DEBUG) {
            Log.i("LoginDialog", "Open id & session id are got.");
        }
        // With null credentials both values stay null, and the pageType 3 check below then finds
        // no mismatch.
        String account = null;
        if (this.credentials != null) {
            account = (String)this.credentials.get("login_account");
        }
        String password = null;
        if (this.credentials != null) {
            password = (String)this.credentials.get("login_password");
        }
        // Forget the auto-generated account once the user logs in with different credentials
        if (this.dialog.pageType == 3) {
            final String generatedName = this.sdk.getPrefString("automatically_generated_user_nickname");
            final String storedPwd = this.sdk.getPrefString("automatically_generated_user_pwd");
            final String generatedPwd = this.sdk.getLogger().decrypt(storedPwd);
            // The saved password is decrypted before the comparison. The pair is dropped when
            // either given value differs, e.g. saved name "guest1" typed again with a different
            // password; when both match, or both are null, the pair is kept.
            if ((account != null && !account.equals(generatedName)) || (password != null && !password.equals(generatedPwd))) {
                this.sdk.removePref("automatically_generated_user_nickname");
                this.sdk.removePref("automatically_generated_user_pwd");
            }
        }
        else {
            // For any other pageType the saved pair is always dropped.
            this.sdk.removePref("automatically_generated_user_nickname");
            this.sdk.removePref("automatically_generated_user_pwd");
        }
        final PlayerLoginResult playerLoginResult = (PlayerLoginResult)o;
        // loginListener is optional; without it, the login ends silently once the dialog has
        // closed.
        if (this.dialog.loginListener != null) {
            this.dialog.loginListener.onLogin(this.player, this.sdk.getGameId(), playerLoginResult.openId, playerLoginResult.sessionId);
        }
    }
}
