/*
 * Runs on the HttpClient2 executor after a successful Weibo login and exchanges the SDK session
 * for the game server's own tokens. It signs the session key with the app secret. It then sends a
 * GET to the server's bindSinaGame path carrying the session, signature, expiry, uid and device
 * id, and hands the reply to SinaTokenCallback, which continues the login chain.
 */
package com.talvetro.gamecenter.sns.sina;

import android.app.Activity;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.lib.util.HexUtil;
import com.talvetro.lib.util.PermissionUtil;
import com.talvetro.lib.internal.HttpClient2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class SinaBindTask implements Runnable {
    /**
     * Leads back to SinaManager through parent.owner, used here for the app secret and by each
     * later step in the callback chain.
     */
    final SinaLoginListener parent;
    private final String sessionKey;
    private final String expiresIn;
    private final String userId;
    private final Activity activity;
    private final DGC.OnSinaLoginListener listener;

    SinaBindTask(SinaLoginListener parent, String sessionKey, String expiresIn, String userId, Activity activity, DGC.OnSinaLoginListener listener) {
        this.parent = parent;
        this.sessionKey = sessionKey;
        this.expiresIn = expiresIn;
        this.userId = userId;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        String pwd = "";
        // The signed text is the literal prefix, the session key and the app secret joined with no
        // separator. For session key k, the input is wyx_session_key=k followed directly by the
        // secret.
        String tmp = "wyx_session_key=" + sessionKey + parent.owner.wyx.getAppSecrect();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(tmp.getBytes());
            pwd = HexUtil.toHex(digest.digest());
            // The 20-byte SHA-1 digest is converted by HexUtil and lowercased. If SHA-1 is
            // unavailable, pwd stays empty and the request is still sent.
            pwd = pwd.toLowerCase();

        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        HttpClient2.request("GET",
                DebugConfig.serverPath + "bindSinaGame?wyx_session_key=" + sessionKey +
                        "&wyx_signature=" + pwd + "&expires_in=" + expiresIn + "&uid=" + userId +
                        "&channel_id=&udid=" + PermissionUtil.getUdid(this.activity), null, 257, -1, new SinaTokenCallback(this, listener, this.activity, userId));
    }
}
