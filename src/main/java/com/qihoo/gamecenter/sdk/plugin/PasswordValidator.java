/*
 * Builds request material for password and account calls. sign hashes the text followed by the
 * key, and getCookie hands out one random id that stays fixed for the life of the process. In
 * buildRegisterUrl a TreeMap gives a fixed key order, so the signed text and the query string list
 * the same pairs in the same order. isWeak stands alone and shares no state with the rest.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Passwords and account requests: the request signature, the captcha session id, the
 * weak-password rule and the name-registration URL.
 */
public final class PasswordValidator {

    /** Identifies this process's captcha session (header vt_guid of the captcha request). */
    private static final String captchaGuid = UUID.randomUUID().toString().replace("-", "");

    /** MD5 of the signed text followed by the key. */
    public static String sign(String data, String key) {
        return Md5Util.md5(data + key);
    }

    public static String getCookie() {
        // Generated once when the class loads, so every call in this process returns the same 32
        // hex characters.
        return captchaGuid;
    }

    /**
     * Whether password is too easy: one repeated character, or a run of consecutive characters
     * going up or down (123456, abcdef, 987654).
     */
    public static boolean isWeak(String password) {
        if (TextUtils.isEmpty(password) || password.length() < 2) {
            return true;
        }
        // Each flag stays true only while every neighbouring pair keeps its difference: 0 for
        // same, +1 for up, -1 for down. Example: "1357" has differences of 2, so all three flags
        // end false and it is not weak; "ab" already counts as an up-run and is weak.
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < password.length(); i++) {
            int d = password.charAt(i) - password.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return same || up || down;
    }

    /**
     * URL of the name registration on the login server; null when it cannot be built.
     */
    public static String buildRegisterUrl(Context context, String account, String password, String appKey, String qid) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return null;
        }
        Map<String, String> args = new TreeMap<String, String>();
        args.put("method", "UserIntf.register");
        args.put("username", account);
        args.put("password", Md5Util.md5(password));
        args.put("client_id", appKey == null ? "" : appKey);
        if (!TextUtils.isEmpty(qid)) {
            args.put("qid", qid);
        }
        args.put("from", LoginConfig.getAppTag());
        args.put("format", "json");
        args.put("des", "0");
        // signed gets the raw key=value pairs with no separators, while url gets the URL-encoded
        // values, each followed by '&', so the final sig pair lands after a trailing '&'.
        StringBuilder signed = new StringBuilder();
        StringBuilder url = new StringBuilder("https://login.gamesdk.example/intf.php?");
        try {
            for (Map.Entry<String, String> e : args.entrySet()) {
                signed.append(e.getKey()).append('=').append(e.getValue());
                url.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            // An encoding failure gives a null URL rather than a partial one.
            return null;
        }
        // signature over the sorted key=value pairs followed by the signing secret, as LoginUrls
        url.append("sig=").append(sign(signed.toString(), "SIGN_SECRET_PLACEHOLDER"));
        return url.toString();
    }
}
