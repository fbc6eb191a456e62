/*
 * Requests one page of the user's friends in the background. It builds a signed URL from the
 * intent's app key, paging extras and access token, fetches it, decrypts the reply and resolves
 * nicknames, and caches the ids and phones. onPostExecute then passes the text to the callback,
 * turning a missing HTTP answer into a 400 error JSON.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.util.ArrayList;

final class GetFriendsListTask extends AsyncTask
{

    final Intent intent;
    final IDispatcherCallback callback;
    final GetFriendsListAction owner;

    GetFriendsListTask(GetFriendsListAction getfriendslistaction, Intent intent1, IDispatcherCallback idispatchercallback)
    {
        super();
        owner = getfriendslistaction;
        intent = intent1;
        callback = idispatchercallback;
    }

    private String requestFriends()
    {
        ArrayList arraylist = new ArrayList();
        String s = intent.getStringExtra("app_key");
        String s1 = DisplayUtils.generateNonce();
        String s2 = intent.getStringExtra("start");
        String s3 = intent.getStringExtra("count");
        String s4 = intent.getStringExtra("access_token");
        // These four pairs are the query parameters; the access token goes into a separate list,
        // which is passed twice to buildSignedUrl as given.
        arraylist.add(new NameValuePair2("appid", s));
        arraylist.add(new NameValuePair2("nonce", s1));
        arraylist.add(new NameValuePair2("start", s2));
        arraylist.add(new NameValuePair2("count", s3));
        ArrayList arraylist1 = new ArrayList();
        arraylist1.add(new NameValuePair2("access_token", s4));
        // A fresh key is generated before the URL is built, and the same field is read again below
        // to decrypt this request's reply.
        owner.desKey = DisplayUtils.generateDesKey();
        String s5 = DisplayUtils.buildSignedUrl("http://relation.gamebox.360.cn/2/friend/get?", arraylist, arraylist1, arraylist1, owner.desKey);
        String s6 = HttpAgentImpl.getInstance(owner.context, "default").doGetHttpResp(s5);
        PluginLog.debug("Plugin.GetFriendsListTask", (new StringBuilder("appid=")).append(s).toString());
        PluginLog.debug("Plugin.GetFriendsListTask", (new StringBuilder("nonce=")).append(s1).toString());
        PluginLog.debug("Plugin.GetFriendsListTask", (new StringBuilder("start=")).append(s2).toString());
        PluginLog.debug("Plugin.GetFriendsListTask", (new StringBuilder("count=")).append(s3).toString());
        PluginLog.debug("Plugin.GetFriendsListTask", (new StringBuilder("url=")).append(s5).toString());
        PluginLog.debug("Plugin.GetFriendsListTask", (new StringBuilder("result=")).append(s6).toString());
        // Only a non-null reply is decrypted; the decrypted text then has its nicks resolved
        // before it is parsed and returned.
        if(s6 != null)
        {
            s6 = DisplayUtils.decrypt(s6, owner.desKey);
            PluginLog.debug("Plugin.GetFriendsListTask", (new StringBuilder("GetFriendsListTask result is ")).append(s6).toString());
            s6 = DisplayUtils.resolveNicks(owner.context, s6);
            PluginLog.debug("Plugin.GetFriendsListTask", (new StringBuilder("GetFriendsListTask nick is ")).append(s6).toString());
            // Parse or cache failures are ignored, so the caller still receives the processed text
            // even when nothing was cached.
            try
            {
                GetFriendsListAction.parseFriendsList(owner.context, s6, s);
            }
            catch(Exception exception) { }
        }
        return s6;
    }

    @Override
	protected final Object doInBackground(Object[] obj)
    {
        // Runs on the AsyncTask background thread; the returned string, possibly null, is
        // delivered to onPostExecute on the main thread.
        return requestFriends();
    }

    @Override
	protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        // Without a callback the result is dropped; a null result is replaced by a 400 error JSON
        // rather than passed on.
        if(callback != null)
        {
            if(s == null)
            {
                PluginLog.debug("Plugin.GetFriendsListTask", (new StringBuilder("GetFriendsListTask result is ")).append(s).toString());
                String s1 = DisplayUtils.buildErrorJson(400, "http request exception");
                callback.onFinished(s1);
            } else
            {
                PluginLog.debug("Plugin.GetFriendsListTask", (new StringBuilder("GetFriendsListTask result is ")).append(s).toString());
                callback.onFinished(s);
            }
        }
    }
}
