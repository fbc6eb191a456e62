/*
 * Writes an order to the local database when run; OfflineOrderCallback creates it after an order
 * fails and hands it to DGCInternal's execute. The int and float values are turned into strings by
 * concatenation, e.g. amount 6.0f is stored as "6.0" and gameId 12 as "12", and the third argument
 * is always "2".
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gc.data.LocalDatabase;

final class SaveOrderRunnable implements Runnable {

	private final float amount1;
	private final float amount2;
	final OfflineOrderCallback parent;
	private final int code;
	private final String extra;
	private final String text;

	SaveOrderRunnable(OfflineOrderCallback offlineOrderCallback,
			String gameName, int gameId, float amount, float amount2,
			String extra) {
		this.parent = offlineOrderCallback;
		this.text = gameName;
		this.code = gameId;
		this.amount1 = amount;
		this.amount2 = amount2;
		this.extra = extra;
	}

	@Override
	public final void run() {
		final LocalDatabase dao = LocalDatabase.getInstance(DGCInternal.getInstance()
				.getContext());
		dao.saveOfflineOrder(text, code + "", "2", amount1 + "", amount2 + "", extra);
	}

}
