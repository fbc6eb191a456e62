/*
 * Wraps two Android SharedPreferences stores behind static helpers: the app's default preference
 * file and a private file named "gamecenter_sdk_plugin_pre". Each store is opened lazily on first
 * use and cached in a static field. Writers open an editor, put or remove values, and commit
 * synchronously. Readers return a fixed default when a key is absent. Some helpers use fixed keys
 * for a remembered username and password, the current login user, the install-prompt flags and a
 * user-experience flag; the generic helpers take caller-supplied keys.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SharedPrefs {
    /**
     * Cached by getDefaultPrefs on its first call; later calls reuse it and ignore the Context
     * they are given.
     */
    private static SharedPreferences defaultPrefs = null;
    /**
     * Cached by getPluginPrefs on its first call, in the same way as defaultPrefs.
     */
    private static SharedPreferences pluginPrefs = null;

    public static void saveMemoryPassword(Context context, String password) {
        SharedPreferences.Editor ed = getDefaultPrefs(context).edit();
        ed.putString("memory_password_key", password);
        ed.commit();
    }

    public static void putPluginFloat(Context context, String key, float value) {
        SharedPreferences.Editor ed = getPluginPrefs(context).edit();
        ed.putFloat(key, value);
        ed.commit();
    }

    public static void putDefaultInt(Context context, String key, int value) {
        SharedPreferences.Editor ed = getDefaultPrefs(context).edit();
        ed.putInt(key, value);
        ed.commit();
    }

    public static void putDefaultLong(Context context, String key, long value) {
        SharedPreferences.Editor ed = getDefaultPrefs(context).edit();
        ed.putLong(key, value);
        ed.commit();
    }

    public static void putDefaultString(Context context, String key, String value) {
        SharedPreferences.Editor ed = getDefaultPrefs(context).edit();
        ed.putString(key, value);
        ed.commit();
    }

    public static void putPluginBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor ed = getPluginPrefs(context).edit();
        ed.putBoolean(key, value);
        ed.commit();
    }


    public static void saveAskInstallAccountCenter(Context context, boolean isAsk) {
        SharedPreferences.Editor ed = getDefaultPrefs(context).edit();
        ed.putBoolean("is_ask_install_account_center", isAsk);
        ed.commit();
    }

    /**
     * Each account gets its own flag by appending the id to the shared key, so qid 12 writes
     * "is_ask_install_account_center12". A negative qid writes nothing.
     */
    public static void saveAskInstallAccountCenterForId(Context context, boolean isAsk, int qid) {
        if (qid >= 0) {
            SharedPreferences.Editor ed = getDefaultPrefs(context).edit();
            ed.putBoolean("is_ask_install_account_center" + qid, isAsk);
            ed.commit();
        }
    }

    /**
     * All removals go through one editor and a single commit. Keys that are not present are
     * ignored. A null array throws when the loop iterates over it.
     */
    public static void removePluginKeys(Context context, String[] keys) {
        SharedPreferences.Editor ed = getPluginPrefs(context).edit();
        for (String key : keys) {
            ed.remove(key);
        }
        ed.commit();
    }

    /**
     * Defaults to true, so the prompt is on until saveAskInstallAccountCenter stores false.
     */
    public static boolean isAskInstallAccountCenter(Context context) {
        return getDefaultPrefs(context).getBoolean("is_ask_install_account_center", true);
    }

    /**
     * Only ids above zero are looked up, and a missing per-id flag defaults to true. For qid 0 or
     * below, this returns false without reading the store, although the saver accepts qid 0.
     */
    public static boolean isAskInstallAccountCenterForId(Context context, int qid) {
        if (qid > 0) {
            return getDefaultPrefs(context).getBoolean("is_ask_install_account_center" + qid, true);
        }
        return false;
    }

    public static String getMemoryPassword(Context context) {
        return getDefaultPrefs(context).getString("memory_password_key", null);
    }

    public static void saveMemoryUsername(Context context, String username) {
        SharedPreferences.Editor ed = getDefaultPrefs(context).edit();
        ed.putString("memory_username_key", username);
        ed.commit();
    }

    public static void putPluginString(Context context, String key, String value) {
        SharedPreferences.Editor ed = getPluginPrefs(context).edit();
        ed.putString(key, value);
        ed.commit();
    }

    public static void putPluginInt(Context context, String key, int value) {
        SharedPreferences.Editor ed = getPluginPrefs(context).edit();
        ed.putInt(key, value);
        ed.commit();
    }

    public static void putPluginLong(Context context, String key, long value) {
        SharedPreferences.Editor ed = getPluginPrefs(context).edit();
        ed.putLong(key, value);
        ed.commit();
    }

    public static String getLoginCurrentUser(Context context) {
        return getDefaultPrefs(context).getString("qihoo_login_service_curruser", null);
    }

    public static void saveLoginCurrentUser(Context context, String user) {
        SharedPreferences.Editor ed = getDefaultPrefs(context).edit();
        ed.putString("qihoo_login_service_curruser", user);
        ed.commit();
    }

    /**
     * Returns "" for a missing key, unlike the plugin-store string getter, which returns null.
     */
    public static String getDefaultString(Context context, String key) {
        return getDefaultPrefs(context).getString(key, "");
    }

    public static void removeLoginCurrentUser(Context context) {
        SharedPreferences.Editor ed = getDefaultPrefs(context).edit();
        ed.remove("qihoo_login_service_curruser");
        ed.commit();
    }

    public static int getDefaultInt(Context context, String key) {
        return getDefaultPrefs(context).getInt(key, 0);
    }

    public static String getMemoryUsername(Context context) {
        return getDefaultPrefs(context).getString("memory_username_key", null);
    }

    public static long getDefaultLong(Context context, String key) {
        return getDefaultPrefs(context).getLong(key, 0L);
    }

    /**
     * Nothing here writes this key, so the value stays true unless another writer sets it in the
     * default store.
     */
    public static boolean isUserExperienceEnabled(Context context) {
        return getDefaultPrefs(context).getBoolean("user_experience_key", true);
    }

    /**
     * The Context passed on the first call decides which store is cached.
     */
    private static SharedPreferences getDefaultPrefs(Context context) {
        if (defaultPrefs == null) {
            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return defaultPrefs;
    }

    public static boolean getPluginBoolean(Context context, String key) {
        return getPluginPrefs(context).getBoolean(key, false);
    }

    public static long getPluginLong(Context context, String key) {
        return getPluginPrefs(context).getLong(key, 0L);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Unlike the default-store getter, this method has package
     * visibility, so other classes in this package can use the raw store.
     */
    static SharedPreferences getPluginPrefs(Context context) {
        if (pluginPrefs == null) {
            pluginPrefs = context.getSharedPreferences("gamecenter_sdk_plugin_pre", 0);
        }
        return pluginPrefs;
    }

    /**
     * Returns null when the key is absent, so callers can tell a missing value apart from an empty
     * one.
     */
    public static String getPluginString(Context context, String key) {
        return getPluginPrefs(context).getString(key, null);
    }

    public static int getPluginInt(Context context, String key) {
        return getPluginPrefs(context).getInt(key, 0);
    }

    public static float getPluginFloat(Context context, String key) {
        // A missing key yields -1.0, not 0, so a stored 0.0 can be told apart from an absent
        // value.
        return getPluginPrefs(context).getFloat(key, -1.0F);
    }
}
