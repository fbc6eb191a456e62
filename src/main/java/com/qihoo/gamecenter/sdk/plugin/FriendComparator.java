/*
 * Orders friend JSON objects for the invite list, first by their "otherfriend" tag and then by
 * nickname using the Chinese-locale collator.
 */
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
    public final int compare(Object first, Object second)
    {
        JSONObject firstFriend = (JSONObject)first;
        JSONObject secondFriend = (JSONObject)second;
        String firstOther = firstFriend.optString("otherfriend", null);
        String secondOther = secondFriend.optString("otherfriend", null);
        int rel = 0;
        // An object without "otherfriend" sorts after one that has it, and two untagged objects
        // compare as equal, so their nicks are never consulted.
        if(firstOther == null)
			rel = secondOther == null ? 0 : 1;
        else
        if(secondOther == null)
			rel = -1;
        else
        if(firstOther.equals(secondOther))
        {
            String firstNick = firstFriend.optString("nick", "");
            String secondNick = secondFriend.optString("nick", "");
            rel =     Collator.getInstance(Locale.CHINA).compare(firstNick, secondNick);
        } else
        {
            // Reversed string order puts higher tags first, e.g. "2" before "1" before "0"; equal
            // tags fall back to nick order, with a missing nick compared as "".
            rel =     secondOther.compareTo(firstOther);
        }
        return rel;
    }
}
