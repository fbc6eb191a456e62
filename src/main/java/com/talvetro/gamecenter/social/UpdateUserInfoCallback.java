/*
 * Applies a successful profile update to the in-memory player, copying only the fields named in
 * the changed-keys map, and then notifies the caller. A failure only forwards the error text.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.Date;
import java.util.HashMap;

final class UpdateUserInfoCallback implements ResponseCallback {
    final DGCInternal dgc;
    private final HashMap changedKeys;
    private final String nickname;
    private final int gender;
    private final Date birthday;
    private final String message;
    private final DGC.updateUserInfoCallback callback;

    /**
     * changedKeys is used only for key presence; its values are ignored, and the new values come
     * from the other constructor arguments.
     */
    UpdateUserInfoCallback(DGCInternal dgcInternal, HashMap changedKeys, String nickname, int gender, Date birthday, String message, DGC.updateUserInfoCallback callback) {
        super();
        this.dgc = dgcInternal;
        this.changedKeys = changedKeys;
        this.nickname = nickname;
        this.gender = gender;
        this.birthday = birthday;
        this.message = message;
        this.callback = callback;
    }

    @Override  // com.talvetro.lib.internal.ResponseCallback
    public final void onSuccess(Object result) {
        Player player = this.dgc.getPlayer();
        // A key missing from the map leaves that player field untouched, so partial updates keep
        // the other fields.
        if(this.changedKeys.containsKey("nickname")) {
            player.nickname = this.nickname;
        }
        if(this.changedKeys.containsKey("gender")) {
            player.gender = this.gender;
        }
        // A null birthday is skipped even when the key is present. A copy is stored, so later
        // changes to the caller's Date do not reach the player.
        if(this.changedKeys.containsKey("birthdate") && this.birthday != null) {
            player.birthday = new Date(this.birthday.getTime());
        }
        if(this.changedKeys.containsKey("message")) {
            player.message = this.message;
        }
        if(this.callback != null) {
            this.callback.onUserInfoUpdated();
        }
    }

    @Override  // com.talvetro.lib.internal.ResponseCallback
    public final void onFail(BaseInfo error) {
        if(this.callback != null) {
            this.callback.onFailed(this.dgc.getErrorMessage(error));
        }
    }
}
