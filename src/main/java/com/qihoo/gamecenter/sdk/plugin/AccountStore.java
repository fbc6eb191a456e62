/*
 * Keeps one process-wide list of quick-registered account names in the plug-in preferences, stored
 * as a single "|"-joined string. Saving re-reads the list, moves the name to the end and writes
 * the whole list back.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The accounts created by quick (one-key) registration on this device, newest last, kept in the
 * plug-in preferences.
 */
public final class AccountStore {

    private static final String KEY = "quick_register_accounts";
    private static AccountStore instance;

    private final Context context;

    private AccountStore(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** pluginPath: the plug-in version asking (all versions share the store). */
    public static synchronized AccountStore get(Context context, String pluginPath) {
        // Only the first call's context is kept; later contexts are not used.
        if (instance == null) {
            instance = new AccountStore(context);
        }
        return instance;
    }

    public synchronized void saveAccount(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        List<String> names = getAccounts();
        // Remove, then add, keeps one copy and makes the name the newest: with "a|b", saving "a"
        // gives "b|a".
        names.remove(userName);
        names.add(userName);
        SharedPrefs.putPluginString(context, KEY, TextUtils.join("|", names));
    }

    public synchronized List<String> getAccounts() {
        String saved = SharedPrefs.getPluginString(context, KEY);
        List<String> names = new ArrayList<String>();
        if (!TextUtils.isEmpty(saved)) {
            names.addAll(Arrays.asList(saved.split("\\|")));
        }
        return names;
    }
}
