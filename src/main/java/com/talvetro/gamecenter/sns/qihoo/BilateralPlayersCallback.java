/*
 * Parses a JSON player list into SNSPlayer objects and hands the result to a DGC listener.
 * onFinished reads the "data" array and builds one player per entry from its id, nickname and
 * avatar URL. The whole list is then posted as a NotifyBilateralSuccess through the owner's
 * dgcInternal, while any exception posts a NotifyBilateralFailure instead. With a null listener
 * nothing is posted in either case.
 */
package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.SNSPlayer;
import com.talvetro.gamecenter.sns.IdPrefixUtil;
import com.talvetro.lib.util.LibLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class BilateralPlayersCallback implements QihooSns.ResponseListener {
    final QihooSnsManager owner;
    private final DGC.OnGetBilateralSnsPlayerListener listener;

    BilateralPlayersCallback(QihooSnsManager qihooSnsManager, DGC.OnGetBilateralSnsPlayerListener listener) {
        this.owner = qihooSnsManager;
        this.listener = listener;
    }

    @Override
    public final void onFinished(String response) {
        LibLog.debug("QihooInternal", "getQihooBilateral onFinished data=>" + response);
        try {
            // getJSONArray throws if "data" is absent or not an array, which lands in the catch
            // and reports failure; an empty array still yields success with an empty list.
            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
            List<SNSPlayer> bilateralFriends = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // getString throws for a missing id, nick or face, so one malformed entry fails
                // the whole response.
                String id = object.getString("id");
                String nickName = object.getString("nick");
                String faceUrl = object.getString("face");
                object.optString("phone");
                SNSPlayer snsPlayer = new SNSPlayer();
                // Raw ids go through IdPrefixUtil.applyPrefix with 2, the same value this package
                // passes to clearAccountSwitch and checkAccountSwitch.
                snsPlayer.mPlayerId = IdPrefixUtil.applyPrefix(id, 2);
                snsPlayer.mNickName = nickName;
                snsPlayer.mAvatarUrl = faceUrl;
                bilateralFriends.add(snsPlayer);
            }
            // The listener is not called inline; it is wrapped in a Runnable and handed to
            // postToMain.
            if (this.listener != null) {
                this.owner.dgcInternal.postToMain(new NotifyBilateralSuccess(this, bilateralFriends, this.listener));
            }
        } catch (Exception e) {
            LibLog.error("QihooInternal", "", e);
            if (this.listener != null) {
                this.owner.dgcInternal.postToMain(new NotifyBilateralFailure(this, this.listener));
            }
        }
    }
}
