package com.qihoo.gamecenter.sdk.plugin;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONObject;

final class FriendComparator implements Comparator {

    final FriendsListManager manager;

    FriendComparator(FriendsListManager friendslistmanager)
    {
        manager = friendslistmanager;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        JSONObject jsonobject = (JSONObject)obj;
        JSONObject jsonobject1 = (JSONObject)obj1;
        String obj2 = jsonobject.optString("otherfriend", null);
        String obj3 = jsonobject1.optString("otherfriend", null);
        int rel = 0;
        if(obj2 == null)
			rel = obj3 == null ? 0 : 1;
        else
        if(obj3 == null)
			rel = -1;
        else
        if(obj2.equals(obj3))
        {
            String s = jsonobject.optString("nick", "");
            String s1 = jsonobject1.optString("nick", "");
            rel =     Collator.getInstance(Locale.CHINA).compare(s, s1);
        } else
        {
            rel =     obj3.compareTo(obj2);
        }
        return rel;
    }
}
