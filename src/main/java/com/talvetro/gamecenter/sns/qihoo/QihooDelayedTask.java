/*
 * Runnable that QihooInviteCallback2 starts on a new thread after a successful invite round; it
 * calls getInviteFriends on the manager held by that callback, passing the saved context and the
 * fixed arguments 1, 1, null and false.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.content.Context;

final class QihooDelayedTask implements Runnable {
	final QihooInviteCallback2 owner;
	private final Context context;

	QihooDelayedTask(QihooInviteCallback2 inviteCallback, Context context) {
		this.owner = inviteCallback;
		this.context = context;
	}

	public final void run() {
		this.owner.owner.getInviteFriends(this.context, 1, 1, null, false);
	}
}
