/*
 * Builds the login panel's account lists once, in the constructor. Remembered accounts are parsed
 * from two parallel "|"-joined preference strings. The center's names are reversed to oldest first
 * and de-duplicated. The merged list puts center-only names, with password "auto", before the
 * remembered ones. Lookups search from the newest end. saveAccount moves an account to the newest
 * end of both lists, and persist rewrites the two strings from localAccounts alone.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The accounts the login panel offers: the ones remembered on this device (names and stored
 * passwords, "|"-separated in the default preferences, oldest first) merged with the recent
 * accounts of the account center (names only).
 */
public final class AccountSyncer {

    private final Activity activity;
    /** Remembered on this device, oldest first. */
    public LinkedList localAccounts = new LinkedList();
    /** Remembered here plus the account center's, oldest first. */
    public LinkedList mergedAccounts = new LinkedList();
    /** The account center's recent accounts, oldest first. */
    public List accountNames = new ArrayList();
    /** Names of the accounts remembered on this device. */
    public Collection savedNames = new HashSet();

    /**
     * @param centerAccounts the account center's recent account names, newest first (may be
     *        null)
     */
    public AccountSyncer(Activity activity, LinkedList centerAccounts) {
        this.activity = activity;
        String names = SharedPrefs.getMemoryUsername(activity);
        String passwords = SharedPrefs.getMemoryPassword(activity);
        if (!TextUtils.isEmpty(names)) {
            String[] nameArray = names.split("\\|");
            // Names and passwords pair by position; a name with no password slot gets "none",
            // which happens when the password string is missing or shorter.
            String[] pwdArray = passwords != null ? passwords.split("\\|") : new String[0];
            for (int i = 0; i < nameArray.length; i++) {
                // Empty slots such as the middle of "a||b" are skipped, while the password index
                // still follows the name index, so the pairing stays positional.
                if (nameArray[i].length() > 0) {
                    localAccounts.add(new UserAccount(nameArray[i], i < pwdArray.length ? pwdArray[i] : "none"));
                    savedNames.add(nameArray[i]);
                }
            }
        }
        if (centerAccounts != null) {
            // Walks from the end because the center lists newest first: ["c","b","a"] becomes a,
            // b, c.
            for (int i = centerAccounts.size() - 1; i >= 0; i--) {
                String name = (String) centerAccounts.get(i);
                if (!TextUtils.isEmpty(name) && !accountNames.contains(name)) {
                    accountNames.add(name);
                }
            }
        }
        for (int i = 0; i < accountNames.size(); i++) {
            String name = (String) accountNames.get(i);
            // Names also remembered here are left out so each name appears once, and the local
            // entry with its password wins.
            if (!savedNames.contains(name)) {
                mergedAccounts.add(new UserAccount(name, "auto"));
            }
        }
        // Local accounts go last, so the element that getLastAccount takes as most recent is a
        // remembered account whenever one exists.
        mergedAccounts.addAll(localAccounts);
        logAccounts("local", localAccounts);
        logAccounts("merged", mergedAccounts);
    }

    public boolean hasSavedAccounts() {
        return !mergedAccounts.isEmpty();
    }

    /** The current user's account when known, else the most recent one; null when none. */
    public UserAccount getLastAccount() {
        if (mergedAccounts.isEmpty()) {
            return null;
        }
        String current = SharedPrefs.getLoginCurrentUser(activity);
        UserAccount account = find(mergedAccounts, current);
        return account != null ? account : (UserAccount) mergedAccounts.getLast();
    }

    private static UserAccount find(LinkedList accounts, String name) {
        if (name == null) {
            return null;
        }
        // Searches from the end, so the newest entry wins when a name appears twice.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            UserAccount account = (UserAccount) accounts.get(i);
            if (name.equals(account.userName)) {
                return account;
            }
        }
        return null;
    }

    /** Removes the accounts named name from accounts; whether any was there. */
    public static boolean removeAccount(LinkedList accounts, String name) {
        boolean removed = false;
        Iterator it = accounts.iterator();
        while (it.hasNext()) {
            // Drops every match, not only the first; each userName must be non-null.
            if (((UserAccount) it.next()).userName.equals(name)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** Writes the accounts remembered on this device back to the preferences. */
    public void persist() {
        StringBuilder names = new StringBuilder();
        StringBuilder passwords = new StringBuilder();
        for (int i = 0; i < localAccounts.size(); i++) {
            UserAccount account = (UserAccount) localAccounts.get(i);
            // The separator goes only between entries, so n accounts give n-1 bars and an empty
            // list writes empty strings.
            if (i > 0) {
                names.append('|');
                passwords.append('|');
            }
            names.append(account.userName);
            passwords.append(account.password);
        }
        SharedPrefs.saveMemoryUsername(activity, names.toString());
        SharedPrefs.saveMemoryPassword(activity, passwords.toString());
    }

    public static void logAccounts(String label, LinkedList accounts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < accounts.size(); i++) {
            sb.append(((UserAccount) accounts.get(i)).userName).append(' ');
        }
        PluginLog.debug("AccountSyncer", label + ": " + sb);
    }

    /** The stored password of userName ("none" when the account is not remembered). */
    public String getStoredPassword(String userName) {
        UserAccount account = find(mergedAccounts, userName);
        return account != null ? account.password : "none";
    }

    /**
     * Remembers userName as the most recent account with password (an MD5, "auto" or "none").
     */
    public void saveAccount(String userName, String password) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        // Both lists are cleared of the name first so it is not duplicated; the same object is
        // then appended to both, making it the newest in each.
        removeAccount(localAccounts, userName);
        removeAccount(mergedAccounts, userName);
        UserAccount account = new UserAccount(userName, password);
        localAccounts.add(account);
        mergedAccounts.add(account);
        savedNames.add(userName);
        // Writes at once, so every save rewrites both preference strings.
        persist();
    }
}
