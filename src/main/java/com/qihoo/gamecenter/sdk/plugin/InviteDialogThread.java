/*
 * Decides off the main thread how an invite-list request proceeds, and records that decision in
 * the worker's pendingData. The possible outcomes are: not logged in, served from cache, consent
 * already given, or the status returned by fetchInviteDialogText. The checks run in priority
 * order, and each runs only while pendingData is still empty. The decision is then posted to the
 * worker's handler as an InviteDialogRunnable.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class InviteDialogThread extends Thread {
    final InviteListWorker owner;

    InviteDialogThread(InviteListWorker worker) {
        owner = worker;
    }

    @Override
    public final void run() {
        boolean isUserLogin = false;
        PluginLog.debug("Plugin.getInviteAvailableList.Worker",
                "GetDlgTxt Thread Entered!");

        if (!owner.running) {
            return;
        }

        // pendingData is cleared first because every later step tests it for emptiness to see
        // whether an earlier step already decided.
        owner.pendingData = null;

        // Login is judged only by a non-empty cookie from CookieUtils.getCookie2.
        if (owner.intent != null && !TextUtils.isEmpty(CookieUtils.getCookie2())) {
            isUserLogin = true;
        }

        if (!isUserLogin) {
            owner.pendingData = "noLogin";
        }

        // The cache lookup runs only for logged-in users, keyed by app_key.
        if (TextUtils.isEmpty(owner.pendingData) && owner.cacheStore.hasCache(owner.intent.getStringExtra("app_key"))) {
            PluginLog.debug("Plugin.getInviteAvailableList.Worker", "has cache");

            JSONObject cachedList = new JSONObject();

            try {
                cachedList.put("errno", 0);
                cachedList.put("errmsg", "ok");
                // The cached friends are sliced by the worker's startIndex and count, for example
                // startIndex 0 and count 20 for the first twenty.
                cachedList.put("data", owner.cacheStore.getFriends(owner.startIndex, owner.count, owner.intent.getStringExtra("app_key")));
            } catch (JSONException e) {
            }

            owner.result = cachedList.toString();

            // toString on a JSONObject is never empty, so a cache hit always ends as "hascache".
            if (!TextUtils.isEmpty(owner.result)) {
                owner.pendingData = "hascache";
            }
        }

        if (TextUtils.isEmpty(owner.pendingData)) {
            // Stored consent makes the thread skip the dialog-text request entirely.
            if ("true".equals(SharedPrefs.getDefaultString(owner.context, "usr_agree_access_contacts"))) {
                owner.pendingData = "userAgree";
            } else {
                owner.pendingData = owner.fetchInviteDialogText();
            }
        }

        // A zero delay simply moves the decision onto the handler's thread, where starting the
        // dialog activity and the worker callbacks happen.
        owner.handler.postDelayed(new InviteDialogRunnable(this), 0);
    }
}
