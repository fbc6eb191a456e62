/*
 * Runnable that builds and shows an alert dialog on the given context, with fixed Chinese text
 * about a missing SIM card blocking SMS invites. Its only button is handled by
 * DismissClickListener, and key events go to a QihooBackKeyListener.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.app.AlertDialog;
import android.content.Context;

final class NoSimDialogRunnable implements Runnable {
    final QihooSnsManager owner;
    private final Context context;

    NoSimDialogRunnable(QihooSnsManager qihooSnsManager, Context context) {
        this.owner = qihooSnsManager;
        this.context = context;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("提示");
        builder.setMessage("没有SIM卡,不能发送短信邀请");
        builder.setPositiveButton("确定", new DismissClickListener(this));
        builder.setOnKeyListener(new QihooBackKeyListener(this));
        builder.show();
    }
}
