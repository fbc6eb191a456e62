/*
 * Handles the answer to a captcha request for the login dialog. The base callback reads the
 * response; this class then decodes the token and image from its result. Only when an image
 * decodes does it store the token and show the captcha on the dialog. Any failure shows the
 * io_exception tip instead and leaves the dialog's token and captcha view untouched.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

import org.json.JSONObject;

/**
 * Shows a captcha (CaptchaRequest answer {"sc": session token, "bitmap": Base64 image}) on the
 * login panel and keeps its token for the next login.
 */
public final class DialogCallbackImpl extends BaseAuthCallback {

    final LoginInputDialog dialog;

    public DialogCallbackImpl(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleResult(String response, Context context) {
        // The base class must handle the response first, because getResult reads what it stored.
        super.handleResult(response, context);
        String result = getResult();
        Bitmap image = null;
        String token = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // optString with a null fallback gives null for an absent key, so a missing
                // "bitmap" skips decoding.
                token = json.optString("sc", null);
                String encoded = json.optString("bitmap", null);
                if (encoded != null) {
                    byte[] bytes = Base64.decodeString(encoded, 0);
                    // decodeByteArray yields null for bytes that are not an image, which leads to
                    // the tip below.
                    image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (Exception e) {
                PluginLog.debug("LoginInputDialog", "bad captcha answer: " + e);
            }
        }
        // A token that arrives without a usable image is not stored.
        if (image == null) {
            LoginInputDialog.showTipByKeyFor(dialog, ResourceIds.io_exception);
            return;
        }
        LoginInputDialog.setVerifyToken(dialog, token);
        LoginInputDialog.getSecurityCodeImage(dialog).setImageBitmap(image);
        LoginInputDialog.getSecurityCodeImageLayout(dialog).setVisibility(View.VISIBLE);
        // Marks the security code as required once its image is on screen.
        LoginInputDialog.setSecurityCodeNeeded(dialog, true);
    }
}
