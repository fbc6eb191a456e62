/*
 * Turns the Weibo result of sending invites into calls on the game's invite listener. Only
 * onComplete(Bundle) reports success, after rewriting each returned id with
 * IdPrefixUtil.applyPrefix(id, 1). Every other callback, including onComplete(String) and
 * onCancel, reports onSendInviteFailed. With a null listener each callback only logs.
 */
package com.talvetro.gamecenter.sns.sina;

import android.os.Bundle;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.sns.IdPrefixUtil;
import com.talvetro.lib.util.LibLog;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.telrifen.android.sdk.Wyx;

final class SinaInviteAuthListener implements WeiboAuthListener {
	final SinaInviteCallback parent;
	private final DGC.OnInviteSNSPlayerListener listener;

	SinaInviteAuthListener(SinaInviteCallback inviteCallback,
			DGC.OnInviteSNSPlayerListener listener) {
		this.parent = inviteCallback;
		this.listener = listener;
	}

	public final void onWeiboException(WeiboException exception) {
		LibLog.warn("SinaInternal",
				"invitedSinaFriends onWeiboException "
						+ exception.getMessage());
		if (this.listener != null)
			this.listener.onSendInviteFailed();
	}

	public final void onError(Exception exception) {
		LibLog.warn("SinaInternal", "invitedSinaFriends onError Exception "
				+ exception.getMessage());
		if (this.listener != null)
			this.listener.onSendInviteFailed();
	}

	public final void onError(WeiboDialogError dialogError) {
		LibLog.warn("SinaInternal", "invitedSinaFriends onError WeiboDialogError "
				+ dialogError.getMessage());
		if (this.listener != null)
			this.listener.onSendInviteFailed();
	}

	/**
	 * A plain string completion carries no id list, so it is treated as a failure.
	 */
	public final void onComplete(String response) {
		LibLog.warn("SinaInternal", "invitedSinaFriends onComplete String "
				+ response);
		if (this.listener != null)
			this.listener.onSendInviteFailed();
	}

	public final void onComplete(Bundle values) {
		LibLog.warn("SinaInternal", "invitedSinaFriends onComplete Bundle"
				+ values.toString());
		// Expects the string array that SinaInviteTask stores under Wyx.INVITEDIDS_KEY.
		String[] invitedIds = values
				.getStringArray(Wyx.INVITEDIDS_KEY);
		// Ids are rewritten in place and the same array is reported. An empty array goes straight
		// to onSendInviteSuccess with zero ids, so an empty reply still counts as success.
		for (int i = 0;; ++i) {
			if (i >= invitedIds.length) {
				if (this.listener != null)
					this.listener.onSendInviteSuccess(invitedIds);
				return;
			}
			invitedIds[i] = IdPrefixUtil.applyPrefix(invitedIds[i], 1);
		}

	}

	public final void onCancel() {
		LibLog.info("SinaInternal", "onCancel");
		if (this.listener != null)
			this.listener.onSendInviteFailed();
	}
}
