/*
 * Keeps the session cookie and user id in static fields shared across the process.
 * saveCookieFromResponse gathers a response's Set-Cookie values and hands them to saveCookies.
 * saveCookies keeps only the Q= and T= pairs, joins them into one string and replaces cookie,
 * which getCookie2 returns. saveQid also persists the id to the plugin preferences.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public final class CookieUtils {
    /**
     * This field is null until saveCookies receives a non-empty array, and after that each such
     * call replaces it wholesale.
     */
    public static String cookie;
    public static String qid;

    public static String getCookie2() {
        PluginLog.debug("CookieUtils", "getCookie() --> Cookie:" + cookie);
        return cookie;
    }

    public static void saveQid(Context context, String qid) {
        CookieUtils.qid = qid;
        SharedPrefs.putPluginString(context, "gamecenter_sdk_plugin_key_qid", qid);
    }

    public static boolean saveCookieFromResponse(HttpResponse response) {
        PluginLog.debug("CookieUtils", "saveCookie(HttpResponse response) -->");
        String[] cookies = null;

        Header[] headers = response.getHeaders("set-cookie");
        if (headers != null) {
            // Slots for empty header values stay null, and saveCookies skips them.
            cookies = new String[headers.length];
            for (int i = 0; i < headers.length; i++) {
                String temp = headers[i].getValue();
                PluginLog.debug("CookieUtils", "HttpResponse set-cookie: " + temp);
                if (!TextUtils.isEmpty(temp)) {
                    cookies[i] = temp;
                }
            }
        }

        PluginLog.debug("CookieUtils", "getCookie(HttpResponse response) -- >Http Cookie:" + ((cookies == null) ? "none" : Arrays.toString(cookies)));
        return saveCookies(cookies);
    }

    public static boolean saveCookies(String[] cookies) {
        boolean ret = false;

        // Null or empty input leaves the previous cookie untouched and reports false.
        if (cookies == null || cookies.length <= 0) {
            return ret;
        }

        StringBuilder sb = new StringBuilder();
        for (String str : cookies) {
            if (!TextUtils.isEmpty(str)) {
                // Each pair is copied through its terminating semicolon, so "Q=abc; path=/"
                // contributes "Q=abc;".
                int position = str.indexOf("Q=");
                int end;
                if (position >= 0) {
                    end = str.indexOf(";", position);
                    // When no semicolon follows, indexOf returns -1 and end becomes 0. The branch
                    // below then copies the rest of the value and adds the semicolon, so "T=xyz"
                    // becomes "T=xyz;".
                    end++;
                    if (end <= 0) {
                        sb.append(str.substring(position));
                        sb.append(";");
                    } else {
                        sb.append(str.substring(position, end));
                    }
                }

                position = str.indexOf("T=");
                if (position >= 0) {
                    end = str.indexOf(";", position);
                    end++;
                    if (end <= 0) {
                        sb.append(str.substring(position));
                        sb.append(";");
                    } else {
                        sb.append(str.substring(position, end));
                    }
                }
            }
        }

        // If no Q= or T= pair was found, cookie is overwritten with an empty string and false is
        // returned.
        cookie = sb.toString();
        PluginLog.debug("CookieUtils", "saveCookie(String[] cookies) --> Cookie:" + cookie);

        if (!TextUtils.isEmpty(cookie)) {
            ret = true;
        }

        return ret;
    }
}
