package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The friend lists of the current user, per game (app key): the merged invite list (kept in the
 * plug-in preferences so it outlives the process) and the ids and phones of the mutual friends.
 */
public final class FriendCache {

    private static FriendCache instance;

    private final Context context;
    private final Map<String, JSONArray> friends = new HashMap<String, JSONArray>();
    private final Map<String, List<String>> friendIds = new HashMap<String, List<String>>();
    private final Map<String, List<String>> friendPhones = new HashMap<String, List<String>>();

    private FriendCache(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FriendCache getInstance(Context context) {
        if (instance == null) {
            instance = new FriendCache(context);
        }
        return instance;
    }

    private static String prefKey(String appKey) {
        return "friend_cache_" + appKey;
    }

    private JSONArray load(String appKey) {
        JSONArray list = friends.get(appKey);
        if (list == null) {
            String saved = SharedPrefs.getPluginString(context, prefKey(appKey));
            if (!TextUtils.isEmpty(saved)) {
                try {
                    list = new JSONArray(saved);
                    friends.put(appKey, list);
                } catch (JSONException e) {
                    list = null;
                }
            }
        }
        return list;
    }

    public synchronized boolean hasCache(String appKey) {
        JSONArray list = load(appKey);
        return list != null && list.length() > 0;
    }

    /**
     * The page [start, start + count) of the cached list (all of it when start or count is not
     * given); null when nothing is cached for appKey.
     */
    public synchronized JSONArray getFriends(String start, String count, String appKey) {
        JSONArray list = load(appKey);
        if (list == null) {
            return null;
        }
        int from = 0;
        int n = list.length();
        try {
            if (!TextUtils.isEmpty(start)) {
                from = Math.max(0, Integer.parseInt(start));
            }
            if (!TextUtils.isEmpty(count)) {
                n = Math.max(0, Integer.parseInt(count));
            }
        } catch (NumberFormatException e) {
            // an unreadable page argument means the whole list
        }
        JSONArray page = new JSONArray();
        for (int i = from; i < list.length() && i < from + n; i++) {
            page.put(list.opt(i));
        }
        return page;
    }

    /** Forgets every cached list. */
    public synchronized void clear() {
        for (String key : SharedPrefs.getPluginPrefs(context).getAll().keySet()) {
            if (key.startsWith(prefKey(""))) {
                SharedPrefs.removePluginKeys(context, new String[] {key});
            }
        }
        friends.clear();
        friendIds.clear();
        friendPhones.clear();
    }

    /** Keeps list (of JSONObject) as the invite list of appKey. */
    public synchronized void saveFriends(List list, String appKey) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            array.put((JSONObject) list.get(i));
        }
        friends.put(appKey, array);
        SharedPrefs.putPluginString(context, prefKey(appKey), array.toString());
    }

    /** Keeps the ids and phones of the mutual friends of appKey. */
    public synchronized void saveFriendIds(List ids, List phones, String appKey) {
        friendIds.put(appKey, new ArrayList<String>(ids));
        friendPhones.put(appKey, new ArrayList<String>(phones));
    }

    /** Every phone number the cache knows (mutual friends and invite list). */
    public synchronized List getPhones() {
        List out = new ArrayList();
        for (List<String> phones : friendPhones.values()) {
            out.addAll(phones);
        }
        for (JSONArray list : friends.values()) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null && !TextUtils.isEmpty(item.optString("phone", ""))) {
                    out.add(item.optString("phone"));
                }
            }
        }
        return out;
    }
}
