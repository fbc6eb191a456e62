/*
 * Answers function 15 with the current user's display names. It reads the saved current user and,
 * with none, fails at once. Otherwise an AsyncTask fetches the user info off the main thread, and
 * onPostExecute builds the answer on the main thread. Every path ends in exactly one
 * callback.onFinished.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

/**
 * Function 15: the logged-in user's names, as the game shows them. Reads the user info of the
 * current user (the Q/T cookie identifies it) and answers
 * {"errno":0,"errmsg":"ok","data":{"nick","no_self_display_nick"}}: the nick, and the name shown
 * to others (the nick, else the user name).
 */
final class NickInfoDispatcher implements ActivityDispatcher {

    private static final String TAG = "Plugin.NickInfo";

    @Override
    public void dispatch(final Context context, int functionCode, Intent intent, final IDispatcherCallback callback) {
        // With no saved current user the answer is error 4001, sent before any request.
        final String user = SharedPrefs.getLoginCurrentUser(context);
        if (TextUtils.isEmpty(user)) {
            callback.onFinished(DisplayUtils.buildErrorJson(4001, "user is not login"));
            return;
        }
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... params) {
                // The request target is AccountUtils.encrypt(user, "q"); the reply text, or null,
                // goes to onPostExecute.
                return HttpAgentImpl.getInstance(context, "default").doGetHttpResp(AccountUtils.encrypt(user, "q"));
            }

            @Override
            protected void onPostExecute(String resp) {
                PluginLog.debug(TAG, "user info " + resp);
                String answer;
                try {
                    // A null reply becomes a JSONException, so it gets the same -1 answer as
                    // unparsable text or a missing data object.
                    if (resp == null) {
                        throw new JSONException("no answer");
                    }
                    JSONObject json = new JSONObject(resp);
                    // A missing errno counts as -1 and is passed on with the server's errmsg.
                    if (json.optInt("errno", -1) != 0) {
                        answer = DisplayUtils.buildErrorJson(json.optInt("errno", -1), json.optString("errmsg"));
                    } else {
                        JSONObject data = json.getJSONObject("data");
                        String nick = data.optString("nickname", "");
                        JSONObject out = new JSONObject();
                        out.put("nick", nick);
                        // For example, nickname "" and username "abc" give nick "" and
                        // no_self_display_nick "abc"; with no username either, the saved user
                        // value is used.
                        out.put("no_self_display_nick", TextUtils.isEmpty(nick) ? data.optString("username", user) : nick);
                        answer = new JSONObject().put("errno", 0).put("errmsg", "ok").put("data", out).toString();
                    }
                } catch (JSONException e) {
                    answer = DisplayUtils.buildErrorJson(-1, "no user info");
                }
                callback.onFinished(answer);
            }
        }.execute();
    }
}
