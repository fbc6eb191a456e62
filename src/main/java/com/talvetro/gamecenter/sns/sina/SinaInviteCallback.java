/*
 * Receives the ad-content response that comes before a Sina invite. It reads result.ad_content and
 * result.tips_url, strips the id prefix of each chosen player, and asks the manager to send the
 * invite with a SinaInviteAuthListener that reports the outcome to the game. A failed response
 * reports onSendInviteFailed without sending anything.
 */
package com.talvetro.gamecenter.sns.sina;

import android.content.Context;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.SNSPlayer;
import com.talvetro.gamecenter.sns.IdPrefixUtil;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SinaInviteCallback implements ResponseCallback {
	final SinaManager owner;
	private final DGC.OnInviteSNSPlayerListener listener;
	private final List invitedPlayers;
	private final Context context;

	SinaInviteCallback(SinaManager manager, List players,
			Context context, DGC.OnInviteSNSPlayerListener listener) {
		this.owner = manager;
		this.invitedPlayers = players;
		this.context = context;
		this.listener = listener;
	}

	public final void onSuccess(Object response) {
		String adContent = null;
		String tipsUrl = null;
		// Both values stay null on a null response. If ad_content parses but tips_url is missing,
		// adContent keeps its value and only tipsUrl stays null, because the exception is thrown
		// between the two assignments.
		if (response != null)
			try {
				JSONObject result = new JSONObject(response
						.toString()).getJSONObject("result");
				adContent = result.getString("ad_content");
				tipsUrl = result.getString("tips_url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		// ids keeps the order of invitedPlayers; with no players an empty array is still passed to
		// sendInvite.
		String[] ids = new String[this.invitedPlayers.size()];
		for (int i = 0;; ++i) {
			if (i >= ids.length) {
				this.owner.sendInvite(ids,
						adContent, tipsUrl,
						new SinaInviteAuthListener(this, this.listener));

				return;
			}
			ids[i] = IdPrefixUtil
					.stripPrefix(((SNSPlayer) this.invitedPlayers.get(i)).mPlayerId);
		}

	}

	public final void onFail(BaseInfo error) {
		if (this.listener != null)
			this.listener.onSendInviteFailed();
	}
}
