/*
 * Uploads the contact numbers in one signed, DES-protected GET and stores the server's answer as
 * the contact cache, then sets the "load_contact_cache" flag. It relies on DisplayUtils for the
 * nonce, the per-request key, the URL and the decryption. The same desKey must therefore be used
 * both to build the request and to read the reply.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the phone numbers of the phone's contacts to the relation server, which answers with
 * those of them that are users ({"errno":0,"data":[{"phone","qid","nick",...}]}); the answer
 * goes to ContactCache and switches on "load_contact_cache". Runs on the caller's (worker)
 * thread.
 */
public final class ContactsSync {

    private static final String TAG = "Plugin.ContactsSync";

    public static void syncContacts(Context context, String appKey, String accessToken, Map phoneToName) {
        // Nothing is sent without numbers or a token, and the cache stays as it was.
        if (phoneToName == null || phoneToName.isEmpty() || TextUtils.isEmpty(accessToken)) {
            return;
        }
        List plain = new ArrayList();
        plain.add(new NameValuePair2("appid", appKey));
        plain.add(new NameValuePair2("nonce", DisplayUtils.generateNonce()));
        List secret = new ArrayList();
        // Only the map's keys, the numbers, are sent; the contact names never leave this method.
        secret.add(new NameValuePair2("phones", TextUtils.join(",", phoneToName.keySet())));
        // secret serves as both the signed and the encrypted list, so phones and access_token
        // travel only inside "m" yet still count in "sign".
        secret.add(new NameValuePair2("access_token", accessToken));
        String desKey = DisplayUtils.generateDesKey();
        String url = DisplayUtils.buildSignedUrl("http://relation.example/2/contact/sync?", plain, secret, secret, desKey);
        String result = HttpAgentImpl.getInstance(context, "default").doGetHttpResp(url);
        if (result == null) {
            PluginLog.debug(TAG, "sync failed");
            return;
        }
        String text = DisplayUtils.decrypt(result, desKey);
        // Exception rather than JSONException is caught, so any failure to read the reply,
        // including text that did not decrypt, is only logged.
        try {
            JSONObject json = new JSONObject(text);
            // A nonzero or missing errno leaves the old cache and flag untouched. A missing data
            // array stores an empty list.
            if (json.optInt("errno", -1) == 0) {
                JSONArray data = json.optJSONArray("data");
                ContactCache.save(context, data != null ? data : new JSONArray());
                SharedPrefs.putPluginBoolean(context, "load_contact_cache", true);
            }
        } catch (Exception e) {
            PluginLog.debug(TAG, "bad sync reply: " + e);
        }
    }
}
