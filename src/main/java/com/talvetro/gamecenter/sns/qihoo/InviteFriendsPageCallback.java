/*
 * Handles the SDK's reply to an invite-friends request. The data array is parsed into invitees,
 * and only those who are not already friends are kept, provided they were never invited or were
 * last invited more than a day ago. That filtered list is stored on the manager as
 * inviteCandidates, which later cached page requests slice. The first page is then cut from
 * manager.pageOffset, the offset is advanced past it, and a success or failure task is posted to
 * the main thread for the listener.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.text.TextUtils;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.SNSPlayer;
import com.talvetro.lib.util.LibLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class InviteFriendsPageCallback implements QihooSns.SdkCallback {
    final QihooSnsManager manager;
    private final int pageSize;
    private final DGC.OnGetInviteSnsPlayerListener listener;

    InviteFriendsPageCallback(QihooSnsManager manager, int pageSize, DGC.OnGetInviteSnsPlayerListener listener) {
        this.manager = manager;
        this.pageSize = pageSize;
        this.listener = listener;
    }
    
    @Override
    public final void onFinished(String result) {
        LibLog.info("QihooInternal", "getInviteQihooFriends onFinished data=>" + result);
        
        JSONObject object;
        try {
            object = new JSONObject(result);
            
            JSONArray data = object.getJSONArray("data");
            
            List<QihooPlayer> inviters = new ArrayList<QihooPlayer>();
            for (int i = 0; i < data.length(); ++i) {
                JSONObject inviteeObj = data.getJSONObject(i);
                QihooPlayer invitee;
                // An empty qid marks a phone-contact entry, whose id becomes '#' plus the phone
                // number; otherwise the qid-based parser is used, and a missing qid key throws
                // into the failure path.
                if (TextUtils.isEmpty(inviteeObj.getString("qid"))) {
                    invitee = QihooSnsManager.parsePhoneInvitee(inviteeObj);
                } else {
                    invitee = QihooSnsManager.parseQihooInvitee(inviteeObj);
                }

                if (false != invitee.isFriend)
                    continue;
                // lastInvitedTime is read as seconds and compared with the current time in
                // seconds. For example, last 1000 and now 90000 give 89000 > 86400, so the invitee
                // is offered again. A missing or non-numeric time throws and fails the whole page.
                if (true == invitee.isInvited) {
                    long last = Long.parseLong(invitee.lastInvitedTime);
                    long now = System.currentTimeMillis() / 1000;
                    long INVITE_INTERVAL_MIN = 24 * 60 * 60;
                    if ((now - last) > INVITE_INTERVAL_MIN) {
                        if (invitee != null) {
                            inviters.add(invitee);
                        }
                    }
                    continue;
                }
                
                if (invitee != null) {
                    inviters.add(invitee);
                }
            }
            
            manager.inviteCandidates = inviters;
            // end is min(pageOffset + pageSize, size). getInviteFriends sets pageOffset to 0
            // before requesting, so with page size 10 and 25 candidates the slice is 0..10 and
            // pageOffset becomes 10.
            int end = inviters.size() > manager.pageOffset + pageSize ? manager.pageOffset + pageSize : inviters.size();
            List<SNSPlayer> players = new ArrayList<SNSPlayer>();
            for (QihooPlayer inviteePlayer : manager.inviteCandidates.subList(manager.pageOffset, end)) {
                players.add(new SNSPlayer(inviteePlayer));
            }

            LibLog.debug("QihooInternal", "start:" + manager.pageOffset + "  end:" + end);
            
            manager.pageOffset = end;
            
            if (listener != null) {
                manager.dgcInternal.postToMain(new InviteFriendsSuccessTask(this, inviters, listener, players));
            }
        } catch (Exception e) {
            LibLog.debug("QihooInternal", "", e);
            if (listener != null) {
                manager.dgcInternal.postToMain(new InviteFriendsFailedTask(this, listener));
            }
        }
    }
}
