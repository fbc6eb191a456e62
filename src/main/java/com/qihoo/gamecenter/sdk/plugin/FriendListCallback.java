/*
 * Receives the user's answer from the contacts-access dialog and either records consent and starts
 * the worker's fetch threads, or fails the worker with a 400 error JSON and finishes it.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

final class FriendListCallback implements IDispatcherCallback {
    final InviteListWorker owner;

    FriendListCallback(InviteListWorker worker) {
        owner = worker;
    }

    @Override
    public final void onFinished(String callbackResult) {
        InviteListWorker worker = owner;
        String userConfirmed = callbackResult;
        if ("true".equals(userConfirmed)) {
            String configured = SharedPrefs.getDefaultString(worker.context, "usr_agree_access_contacts");
            // The flag is written only when it is not already "true"; once stored,
            // InviteDialogThread reports "userAgree" and the dialog is skipped on later requests.
            if (!"true".equals(configured)) {
                SharedPrefs.putDefaultString(worker.context, "usr_agree_access_contacts", "true");
            }
            worker.startThreads();
        } else {
            worker.result = DisplayUtils.buildErrorJson(400, "get friend list failed");
            worker.finish();
        }
    }
}
