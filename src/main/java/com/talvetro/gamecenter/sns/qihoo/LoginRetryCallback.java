/*
 * Continues an invite after autoLogin, which QihooInviteCallback starts when the SDK answers with
 * the re-login errno. onSuccess resets the shared retryCount and passes the original response on.
 * onRetry can resend the invite through sendInviteSms only when the result callback is an
 * InviteResultCallback, because that class carries the context, player and message needed.
 */
package com.talvetro.gamecenter.sns.qihoo;

final class LoginRetryCallback implements QihooSnsManager.AuthCallback {
    final QihooInviteCallback parentCallback;

    private final QihooSnsManager.ResultCallback resultCallback;
    private final String inviteResult;

    LoginRetryCallback(QihooInviteCallback parentCallback, QihooSnsManager.ResultCallback callback, String result) {
        this.parentCallback = parentCallback;
        this.resultCallback = callback;
        this.inviteResult = result;
    }

    @Override
    public final void onRetry(boolean byWeb) {
        // The first retry bumps the shared counter and sends the invite again with the new token;
        // a second retry gives up and delivers the stored response.
        if (QihooSnsManager.retryCount > 0) {
            QihooSnsManager.retryCount = 0;
            if (resultCallback != null) {
                resultCallback.onResult(inviteResult);
            }
        } else {
            QihooSnsManager.retryCount++;
            if (resultCallback instanceof InviteResultCallback) {
                InviteResultCallback invite = (InviteResultCallback) resultCallback;
                parentCallback.manager.sendInviteSms(invite.context, invite.player, invite.message, invite);
            }
        }
    }

    @Override
    public final void onSuccess() {
        // The stored response still carries the re-login errno, so isSuccessResponse treats it as
        // a failed invite and the player is not counted.
        QihooSnsManager.retryCount = 0;
        if (resultCallback != null) {
            resultCallback.onResult(inviteResult);
        }
    }
}
