/*
 * Handles the submit button on the feedback screen. It gathers the typed text and the player, game
 * and SDK identifiers into a form map, shows a cancellable progress dialog, and posts the map to
 * feedback/create. FeedbackResultCallback handles the result and shares the same dialog and dgc.
 * Cancelling the dialog finishes the activity through FeedbackCancelListener.
 */
package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.resource.Game;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.internal.HttpClient2;

import java.util.HashMap;

final class FeedbackSubmitListener implements View.OnClickListener {

    final SkynetFeedbackActivity activity;
    private final EditText feedbackInput;

    FeedbackSubmitListener(SkynetFeedbackActivity activity, EditText feedbackInput) {
        this.activity = activity;
        this.feedbackInput = feedbackInput;
    }

    @Override
    public void onClick(View v) {
        DGCInternal dgc = DGCInternal.getInstance(activity);

        Player player = dgc.getPlayer();
        Game game = dgc.getGameInfo();
        
        // This is a raw HashMap and every value put into it is a String; type is fixed at "0" and
        // email is always empty.
        HashMap postKeyValuePairs = new HashMap();
        postKeyValuePairs.put("type", "0");
        postKeyValuePairs.put("desc", feedbackInput.getText()
                .toString());
        postKeyValuePairs.put("email", "");
        // A missing player or game becomes an empty string rather than null, so the request is
        // still sent.
        postKeyValuePairs.put("player_id", player != null ? player.id : "");
        postKeyValuePairs.put("game_id", game != null ? game.id : "");
        postKeyValuePairs.put("sdk_version", DebugConfig.sdkVersion);

        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在提交您的反馈...");
        progressDialog.setOnCancelListener(new FeedbackCancelListener(this));
        progressDialog.show();

        // 4353 and -1 are passed to HttpClient2 as they are; the dialog is already showing before
        // the request is issued.
        HttpClient2.request("POST", "feedback/create", postKeyValuePairs, 4353
                , -1
                , new FeedbackResultCallback(this, progressDialog, dgc));
    }

}
