/*
 * Manages WebView cookies through CookieManager: clearing them all, copying the cookie string held
 * in CookieUtils.cookie onto a URL, and checking whether a URL already carries both Q and T
 * cookies. Writes go through CookieSyncManager, whose instance is created before use and synced
 * afterwards.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Arrays;

/**
 * 设置客户端Cookie
 */
public final class WebCookieHelper {
    
    /**
     * 清除内部网页的所有cookie
     */
    public static void clearAllCookies(Context context) {
        PluginLog.error("WebViewHelper", "clear all cookies");
        try {
            // createInstance must come before CookieSyncManager.getInstance, which throws
            // otherwise; any failure is logged and the cookies may remain.
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将Cookie设置到相应的url中
     *
     * @param context The context.
     * @param urlString The url which you want to set Cookie for.
     * @return True if the setting operation was successful, else false.
     */
    public static boolean attachCookies(Context context, String urlString) {
        PluginLog.debug("CookieUtils", "getCookieArray() --> Cookies:"
                + CookieUtils.cookie);
        String cookie = null;
        String[] cookies = null;
        // One trailing ';' is dropped and the rest split on ';', e.g. "Q=a; T=b;" gives "Q=a" and
        // " T=b" with its leading space kept; an empty CookieUtils.cookie leaves cookies null, so
        // setCookies returns false.
        if (!TextUtils.isEmpty(CookieUtils.cookie)){
            cookie = CookieUtils.cookie;
            if (CookieUtils.cookie.endsWith(";")){
                cookie = CookieUtils.cookie.substring(0, CookieUtils.cookie.length()-1);
            }
            PluginLog.debug("CookieUtils", "getCookieArray() --> Cookies:"
                    + cookie);
            cookies = cookie.split(";");
        }
        
        return setCookies(context, urlString, cookies);
    }
    
    /**
     * Returns false and sets nothing if url is empty or cookies is null or empty; otherwise it
     * sets each non-empty entry and returns true without checking the individual sets.
     */
    private static boolean setCookies(Context context, String url, String[] cookies) {
        PluginLog.debug("WebViewHelper", "set cookie url: " + url + "   cookie: " + Arrays.toString(cookies));
        boolean result = true;
        if (!TextUtils.isEmpty(url) && cookies != null && cookies.length > 0) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (String cookie : cookies) {
                if (!TextUtils.isEmpty(cookie)) {
                    // Every cookie gets path / and the same domain, so it is sent for any path on
                    // hosts under that domain.
                    cookieManager.setCookie(url, cookie + "; path=/; domain=.account.example");
                }
            }
            CookieSyncManager.getInstance().sync();
            PluginLog.debug("WebViewHelper", "Attached Cookie:　" + cookieManager.getCookie(url));
        } else {
            result = false;
            PluginLog.warn("WebViewHelper", "The url or cookie is undefined");
        }
        
        return result;
    }

    /**
     * 检测Webview是否有登陆Cookie
     */
    public static boolean hasLoginCookies(String url) {
        boolean result = false;
        
        PluginLog.debug("WebViewHelper", "The request url: " + url);
        if (TextUtils.isEmpty(url)) {
            PluginLog.debug("WebViewHelper", "The url is undefined");
            result = false;
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            String Cookies = cookieManager.getCookie(url);
            PluginLog.debug("WebViewHelper", "The Synced Cookie: " + Cookies);
            // Matching is by substring, so "Q=" and "T=" need only appear somewhere in the cookie
            // text, not as whole cookie names.
            if (!TextUtils.isEmpty(Cookies) && Cookies.indexOf("Q=") != -1 && Cookies.indexOf("T=") != -1) {
                result = true;
            } else {
                result = false;
            }
        }
        
        return result;
    }

}
