/*
 * Drives one Qihoo invite round after the ad-content request answers. onSuccess pulls
 * result.ad_content from the JSON reply, creates a fresh resultPlayers list and starts inviteNext.
 * inviteNext either sends an invite SMS to the player at index through the manager, or, once index
 * has reached players.size(), reports the collected ids to the game's listener. Nothing in this
 * class advances index, so progress through players depends on the call that comes after each
 * send.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.content.Context;
import android.util.Log;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.SNSPlayer;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class QihooInviteCallback2 implements ResponseCallback {
	final QihooSnsManager owner;
	private final DGC.OnInviteSNSPlayerListener listener;
	private final List players;
	private final Context context;
	/**
	 * Position in players of the next player to invite; it starts at 0, and the round ends when it
	 * equals players.size().
	 */
	int index;
	/**
	 * List that inviteNext receives as invited and whose players' ids are reported on success;
	 * every onSuccess call replaces it with a new empty list.
	 */
	List<SNSPlayer> resultPlayers;

	QihooInviteCallback2(QihooSnsManager manager, Context context,
			DGC.OnInviteSNSPlayerListener listener,
			List players) {
		this.owner = manager;
		this.context = context;
		this.listener = listener;
		this.players = players;
		this.index = 0;
	}

	public final void onSuccess(Object response) {
		String adContent = null;
		// A null response, unparsable JSON or a missing result/ad_content key leaves adContent
		// null; the invites are still sent, with null content.
		if (response != null)
			try {
				JSONObject jsonObject = new JSONObject(response.toString());
				adContent = jsonObject.getJSONObject("result").getString("ad_content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		this.resultPlayers = new ArrayList<SNSPlayer>();
		inviteNext(this.context, adContent, this.resultPlayers, this.listener);
	}

	// Invites the players one at a time; reports once every player has been tried
	void inviteNext(Context context, String adContent,
			List<SNSPlayer> invited,
			DGC.OnInviteSNSPlayerListener inviteListener) {
		LibLog.verbose("QihooInternal", "index:" + this.index + "  size:"
				+ invited.size());
		
		// Finish condition. With an empty players list, index 0 already equals size 0, so the
		// round reports at once, and with nothing invited the report is onSendInviteFailed.
		if (this.index == this.players.size()) {
			if (inviteListener != null) {
				if (invited.size() > 0) {
					String[] invitedIds = new String[invited.size()];

					// Builds a log-only text; ids "a" and "b" give "a,b," with a trailing comma.
					String str = "";
					for (int i = 0; i < invitedIds.length; i++) {
						invitedIds[i] = invited.get(i).mPlayerId;
						str = str + invitedIds[i] + ",";
					}

					Log.d("QihooInternal", "doInvitedQihooFriends onSendInviteSuccess " + str);
					inviteListener.onSendInviteSuccess(invitedIds);
					
					// Runs after the listener has been told of success, on its own thread, so the
					// caller is not held up by the follow-up call.
					new Thread(new QihooDelayedTask(this, context)).start();
					
				} else {
					LibLog.debug("QihooInternal", "doInvitedQihooFriends onSendInviteFailed");
					inviteListener.onSendInviteFailed();
				}
			}
		} else {
			// The invite result callback receives this object, the shared invited list, the
			// player, the context, the ad content and the listener, so the chain can continue from
			// the result.
			SNSPlayer inviteTo = (SNSPlayer) this.players.get(this.index);
			this.owner.sendInviteSms(context, inviteTo, adContent, new InviteResultCallback(this, invited, inviteTo, context, adContent, inviteListener));
		}
	}



	/**
	 * The ad-content request itself failed, so no player is contacted and the whole invite is
	 * reported as failed.
	 */
	public final void onFail(BaseInfo error) {
		LibLog.debug("QihooInternal",
				"doInvitedQihooFriends onSendInviteFailed1");
		if (this.listener != null)
			this.listener.onSendInviteFailed();
	}
}
