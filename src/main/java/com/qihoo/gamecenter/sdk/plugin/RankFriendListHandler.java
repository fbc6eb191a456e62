/*
 * Starts GetRankFriendListTask for a request and offers static helpers for the rank friend JSON.
 * decorateNicks rewrites the nick of "self" and of each entry in data.all. extractFriends reduces
 * the response to just that array. Both helpers return the input unchanged on any parse failure.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Starts the rank friend list task and post-processes its JSON result.
 */
public final class RankFriendListHandler implements ActivityDispatcher {

    Context context;
    /**
     * Holds the key shared with GetRankFriendListTask; this class itself never reads it.
     */
    String desKey;

	/**
	 * Creates a new RankFriendListHandler.
	 *
	 * @param context Activity or Application Context
	 */
	public RankFriendListHandler(Context context) {
		this.context = context;
	}

	/**
	 * Rewrites the nick of the user and of every friend in the list.
	 *
	 * @param context    could be Activity or Application Context
	 * @param jsonData   JSON response with a "data" object
	 */
	protected static String decorateNicks(Context context, final String jsonData) {
		try {
			JSONObject fullData = new JSONObject(jsonData);
			// getJSONObject throws when "data" is missing or not an object, so the null check
			// below never fails; instead the catch returns the original string.
			JSONObject data = fullData.getJSONObject("data");
			if (data != null) {
				JSONObject self = data.optJSONObject("self");
				String selfUid = null;
				if (self != null) {
					String nick = self.optString("nick", null);
					String mobile = self.optString("phone", null);
					if (!TextUtils.isEmpty(mobile)) {
						// Phones are normalized before they are passed to buildNickName, while
						// empty or missing ones stay null.
						mobile = DisplayUtils.normalizePhone(context, mobile);
					}
					selfUid = self.optString("id", null);
					// The last argument is true for the user's own entry and false for others, for
					// example {"self":{"id":"7"},"all":[{"id":"7"},{"id":"8"}]} passes true for
					// both id 7 entries and false for id 8.
					nick = DisplayUtils.buildNickName(context, nick, selfUid,
							mobile, null, true);
					// An empty built nick leaves the original "nick" value in place.
					if (!TextUtils.isEmpty(nick)) {
						self.put("nick", nick);
					}
				}
				JSONArray friends = data.optJSONArray("all");
				if (friends != null) {
					int friendCount = friends.length();
					for (int i = 0; i < friendCount; i++) {
						JSONObject friend = friends.getJSONObject(i);
						if (friend != null) {
							String nick = friend.optString("nick", null);
							String mobile = friend.optString("phone", null);
							if (!TextUtils.isEmpty(mobile)) {
								mobile = DisplayUtils.normalizePhone(context, mobile);
							}
							String uid = friend.optString("id", null);
							// A friend whose id equals self's id is treated as the user, so it
							// gets the same nick as self; with no self object, selfUid stays null
							// and no entry matches.
							if (uid != null && uid.equals(selfUid)) {
								// self
								nick = DisplayUtils.buildNickName(context, nick, uid,
										mobile,
										null, true);
							} else {
								nick = DisplayUtils.buildNickName(context, nick, uid,
										mobile,
										null, false);
							}
							if (!TextUtils.isEmpty(nick)) {
								friend.put("nick", nick);
							}
						}
					}
				}
				// The result is the same structure re-serialized, with only nick values changed.
				return fullData.toString();
			}
		} catch (Exception e) {

		}
		// Any exception, such as malformed JSON or a non-object array element, makes the method
		// return the input exactly as received.
		return jsonData;
	}

	// Keeps only the "all" friend array, wrapped under "data".
	static String extractFriends(String jsonData) {
		try {
			JSONObject fullData = new JSONObject(jsonData);
			// A missing or non-object "data" throws and the input is returned unchanged.
			JSONObject data = fullData.getJSONObject("data");
			if (data != null) {
				JSONArray friends = data.optJSONArray("all");
				// For {"data":{"self":{},"all":[1,2]}} the result is {"data":[1,2]}; without an
				// "all" array the input is returned as is.
				if (friends != null) {
					JSONObject newData = new JSONObject();
					newData.put("data", friends);
					return newData.toString();
				}
			}
		} catch (Exception e) {

		}
		return jsonData;
	}

	/**
	 * Dispatch GetRankFriendList task.
	 *
	 * @param context    could be Activity or Application Context
	 * @param data       data intent
	 * @param cb         callback
	 */
	@Override
	public final void dispatch(Context context, int rCode, Intent data, IDispatcherCallback cb) {
        PluginLog.debug("Plugin.GetRankFriendListTask", "begin GetRankFriendListTask... ");
	    // Only this handler and the callback are passed besides the intent; the context and rCode
	    // arguments are unused.
	    GetRankFriendListTask getRankFriendListTask = new GetRankFriendListTask(this, data, cb);
        getRankFriendListTask.execute();
    }
}
