/*
 * Runnable that builds and shows the Qihoo invite confirmation dialog. Its message comes from the
 * manager's 360invitedNotify string, formatted with the player count and an amount. Confirming
 * starts loadInviteAdContent, cancelling reports failure, and the key listener swallows Back so
 * the dialog cannot be left that way.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.app.AlertDialog;
import android.content.Context;

import com.talvetro.gamecenter.DGC;
import com.talvetro.lib.util.LibLog;

import java.util.List;

final class QihooInviteDialogTask implements Runnable {
	final QihooSnsManager owner;
	private final List players;
	private final Context context;
	private final DGC.OnInviteSNSPlayerListener listener;

	QihooInviteDialogTask(QihooSnsManager manager, Context context, List players, DGC.OnInviteSNSPlayerListener listener) {
		this.owner = manager;
		this.context = context;
		this.players = players;
		this.listener = listener;
	}

	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("邀请好友");
		String desc = this.owner.dgcInternal.getString("360invitedNotify");
		try {
			// The amount is 0.1 per player, so 3 players give the format arguments 3 and about
			// 0.3.
			float amount = 0.1F * this.players.size();
			desc =  String.format(desc, new Object[]{this.players.size(), amount});
		}catch(Exception ex) {
			LibLog.error("QihooInternal", "", ex);
		}
		builder.setMessage(desc);
		builder.setPositiveButton("确定", new QihooInviteConfirmListener(this, this.context, this.players, this.listener));
		builder.setNegativeButton("取消", new QihooInviteCancelListener(this, this.listener));
		builder.setOnKeyListener(new QihooInviteKeyListener(this));
		builder.show();
	}
}
