/*
 * Loads local contacts into a fresh phone-to-name map on the worker and syncs them through
 * ContactsSync for the intent's app_key and access_token. It then reports completion through
 * onTaskFinished. Nothing happens if the worker already stopped.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.HashMap;

final class LocalContactsThread extends Thread {
    final InviteListWorker owner;

    LocalContactsThread(InviteListWorker worker) {
        owner = worker;
    }

    @Override
    public final void run() {
        if (!owner.running) {
            return;
        }

        // A new map is created on every run, so entries from an earlier run never leak into the
        // sync.
        owner.phoneToName = new HashMap();
        InviteListWorker.loadLocalContacts(owner, owner.phoneToName);

        ContactsSync.syncContacts(owner.context, owner.intent.getStringExtra("app_key"), owner.intent.getStringExtra("access_token"), owner.phoneToName);
        PluginLog.debug("Plugin.getInviteAvailableList.Worker", "local contacts: " + owner.phoneToName.toString());
        InviteListWorker.onTaskFinished(owner);
    }
}
