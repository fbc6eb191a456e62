/*
 * Posted through the worker's handler after InviteDialogThread has set pendingData. It acts on
 * that status string: it fails or finishes the worker, starts the fetch threads directly, or
 * launches the consent dialog activity, whose answer comes back through FriendListCallback.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.protocols.ActivityCallbackManager;

final class InviteDialogRunnable implements Runnable {
    final InviteDialogThread worker;

    InviteDialogRunnable(InviteDialogThread thread) {
        worker = thread;
    }

    @Override
    public final void run() {
        InviteListWorker w = worker.owner;
        String errno = worker.owner.pendingData;

        if ("noLogin".equals(errno)) {
            w.result = DisplayUtils.buildErrorJson(4001, "user is not login");
            w.finish();
        } else if ("userAgree".equals(errno)) {
            w.startThreads();
        } else if ("ok".equals(errno) && !TextUtils.isEmpty(w.dialogText)) {
            FriendListCallback callback = new FriendListCallback(w);

            String version = w.intent.getStringExtra("insdk_version");
            Intent intent = new Intent();
            intent.setClassName(w.context.getPackageName(), w.activityName);
            intent.putExtra("insdk_version", version);
            intent.putExtra("dlg_text", w.dialogText);
            intent.putExtra("dlg_title", "\u9080\u8bf7\u597d\u53cb");
            intent.putExtra("dlg_okbtn_txt", "\u5f00\u59cb\u9080\u8bf7");
            intent.putExtra("dlg_cancelbtn_txt", "\u53d6\u6d88");
            // Function code 37 is passed as given; the launched activity uses the intent's extras
            // to render the dialog.
            intent.putExtra("function_code", 37);
            intent.putExtra("screen_orientation", w.intent.getBooleanExtra("screen_orientation", false));
            // The callback is registered under an id that travels with the intent, so the activity
            // can later find FriendListCallback and report the user's choice.
            intent.putExtra("callback_id", ActivityCallbackManager.addCallback(callback));

            w.context.startActivity(intent);
        } else if ("hascache".equals(errno)) {
            // For "hascache", InviteDialogThread has already stored the cached page in result, so
            // finishing is all that is left.
            w.finish();
        } else if ("no_dialog_show".equals(errno) || "error".equals(errno)) {
            w.startThreads();
        } else if (w.callback != null) {
            w.result = DisplayUtils.buildErrorJson(400, "http request exception");
            w.finish();
        }
    }
}
