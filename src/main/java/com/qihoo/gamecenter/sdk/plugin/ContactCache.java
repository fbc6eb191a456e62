/*
 * Keeps the relation server's list of known contacts as one JSON array string under a single
 * plug-in preference key. save writes the list whole after each sync, and getContactsCache parses
 * it afresh on every read. getContactByPhone builds on getContactsCache, so every lookup re-reads
 * and re-parses the stored text.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone contacts that the relation server knows as users ({"phone","qid","nick",...}), as
 * the last contact sync (ContactsSync) returned them; kept in the plug-in preferences.
 */
public final class ContactCache {

    private static final String KEY = "contact_cache";

    /** The cached contacts (a new list of new JSONObjects each call); null when none is cached. */
    public static List getContactsCache(Context context) {
        String saved = SharedPrefs.getPluginString(context, KEY);
        // A missing or empty value and unreadable JSON both give null, so callers cannot tell a
        // never-synced cache from a damaged one. A sync that returned no data stores "[]", which
        // reads back as an empty list rather than null.
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(saved);
            List list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject yields null for entries that are not objects, and those entries
                // are dropped rather than failing the read.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(item);
                }
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The cached contact with this phone number, or null. */
    public static JSONObject getContactByPhone(Context context, String phone) {
        List list = getContactsCache(context);
        if (list == null || phone == null) {
            return null;
        }
        // wanted is "" when phone is not a mobile number, and then only an exact string match can
        // hit.
        String wanted = DisplayUtils.normalizePhone(context, phone);
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = (JSONObject) list.get(i);
            String p = item.optString("phone", "");
            // Example: a cached "13912345678" matches a query of "+86 139-1234-5678", because both
            // normalize to 13912345678.
            if (p.equals(phone) || (!TextUtils.isEmpty(wanted) && wanted.equals(DisplayUtils.normalizePhone(context, p)))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Replaces the whole cached list; nothing is merged with the previous content.
     */
    static void save(Context context, JSONArray contacts) {
        SharedPrefs.putPluginString(context, KEY, contacts.toString());
    }
}
