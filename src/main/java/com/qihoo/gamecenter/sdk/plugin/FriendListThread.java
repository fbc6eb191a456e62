/*
 * Background thread that fetches the full friend list for the intent's app_key and access_token
 * and stores the decrypted JSON in the worker's serverResult. The request is signed with a fresh
 * nonce and DES key. It reports completion through InviteListWorker.onTaskFinished even if the
 * worker stopped while the request ran, but not if the worker had already stopped before the
 * thread began.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.ArrayList;
import java.util.List;

final class FriendListThread extends Thread {
    final InviteListWorker owner;

    FriendListThread(InviteListWorker worker) {
        owner = worker;
    }

    @Override
    public final void run() {
        if (!owner.running) {
            return;
        }

        InviteListWorker worker = owner;
        List params = new ArrayList();
        String appid = worker.intent.getStringExtra("app_key");
        String nonce = DisplayUtils.generateNonce();
        String accessToken = worker.intent.getStringExtra("access_token");

        params.add(new NameValuePair2("appid", appid));
        params.add(new NameValuePair2("nonce", nonce));

        List sigParams = new ArrayList();
        sigParams.add(new NameValuePair2("access_token", accessToken));
        // The key is generated per request and is reused below to check and decrypt the reply, so
        // it must be the same key that buildSignedUrl receives.
        String desKey = DisplayUtils.generateDesKey();

        String url = DisplayUtils.buildSignedUrl("http://relation.example/2/friend/getallfriend?", params, sigParams, sigParams, desKey);
        String result = HttpAgentImpl.getInstance(worker.context, "default").doGetHttpResp(url);

        PluginLog.debug("Plugin.getInviteAvailableList.Worker", "appid=" + appid);
        PluginLog.debug("Plugin.getInviteAvailableList.Worker", "nonce=" + nonce);
        PluginLog.debug("Plugin.getInviteAvailableList.Worker", "access_token=***");
        PluginLog.debug("Plugin.getInviteAvailableList.Worker", "DesKey=***");
        PluginLog.debug("Plugin.getInviteAvailableList.Worker", "url=" + url);
        PluginLog.debug("Plugin.getInviteAvailableList.Worker", "result=" + result);

        // A reply that arrives after the worker stopped is dropped, but completion is still
        // reported below.
        if (owner.running) {
            if (!InviteListWorker.checkErrnoOk(result, desKey)) {
                // When the reply fails checkErrnoOk, an empty friend list with errno 0 is stored
                // instead, so later steps still get parseable JSON with the three expected arrays.
                owner.serverResult = "{\"errno\" : 0,\"errmsg\" : \"ok\",\"data\" : {\"appfriends\" : [],\"otherfriends\" : [ ],\"invitedfriends\" : []}}";
            } else {
                owner.serverResult = DisplayUtils.decrypt(result, desKey);
            }
        }

        InviteListWorker.onTaskFinished(owner);
    }
}
