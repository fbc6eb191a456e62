/*
 * Button handler for the dialog built by NoSimDialogRunnable; it only dismisses the dialog and
 * skips the call when the dialog is null.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final NoSimDialogRunnable owner;

    DismissClickListener(NoSimDialogRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
