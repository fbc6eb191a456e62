/*
 * Entry point for the plain friend-list request. dispatch launches a new GetFriendsListTask on
 * every call. The task reads context from this object and stores its per-request key in desKey. It
 * then passes the decoded response to parseFriendsList, which stores the ids and phones in
 * FriendCache.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetFriendsListAction implements ActivityDispatcher
{

    Context context;
    /**
     * Each task writes this just before its request and reads it back to decrypt the reply, so it
     * holds the key of the most recently started task.
     */
    String desKey;

    public GetFriendsListAction(Context context1)
    {
        context = context1;
    }

    protected static void parseFriendsList(Context context1, String s, String s1)
        throws JSONException
    {
        JSONArray jsonarray = (new JSONObject(s)).optJSONArray("data");
        List list = new ArrayList();
        List<String> list1 = new ArrayList<String>();
        // Ids and phones are collected independently, so an entry with only one of them adds to
        // one list, and positions in the two lists need not match.
        for(int i = 0; i < jsonarray.length(); i++)
        {
            JSONObject jsonobject = jsonarray.getJSONObject(i);
            String s2 = jsonobject.optString("id", "");
            if(!TextUtils.isEmpty(s2))
				list.add(s2);
            String s3 = jsonobject.optString("phone", "");
            if(!TextUtils.isEmpty(s3))
				list1.add(s3);
        }

        // s1 is the app key supplied by GetFriendsListTask, forwarded unchanged with both lists.
        FriendCache.getInstance(context1).saveFriendIds(list, list1, s1);
    }

    @Override
	public final void dispatch(Context context, int i, Intent intent, IDispatcherCallback idispatchercallback)
    {
    	PluginLog.debug("Plugin.GetFriendsListTask", "begin GetFriendsListTask... ");
        (new GetFriendsListTask(this, intent, idispatchercallback)).execute(new Void[0]);
    }

}
