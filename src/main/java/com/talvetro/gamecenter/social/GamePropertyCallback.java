/*
 * Merges game properties from a server response into a map supplied by the caller. It then
 * overlays values stored locally for the current player in the "dev_properties" file and reports
 * the merged map to the delegate. The caller's map is changed in place, and that same object is
 * handed to the delegate.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.util.SerializeUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

final class GamePropertyCallback implements ResponseCallback {
    final DGCInternal dgc;
    private final HashMap properties;
    private final DGCDelegate delegate;

    GamePropertyCallback(DGCInternal dgcInternal, HashMap properties, DGCDelegate delegate) {
        super();
        this.dgc = dgcInternal;
        this.properties = properties;
        this.delegate = delegate;
    }

    @Override // com.talvetro.lib.internal.ResponseCallback
    public final void onSuccess(Object result) {
        DGCDelegate currentDelegate = this.dgc.getDelegate();
        try {
            // The JSON text must hold a "result" object. Each of its keys is copied as a string
            // value and overwrites any entry with the same key.
            JSONObject resultJson = new JSONObject(((String)result)).getJSONObject("result");
            Iterator<String> keys = resultJson.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                String value = resultJson.getString(key);
                this.properties.put(key, value);
            }
            // The file holds a map keyed by player id. The current player's entries win over
            // server values because putAll runs after the server copy.
            HashMap devProperties = (HashMap)SerializeUtil.readObject(this.dgc.getContext().openFileInput("dev_properties"));
            if(devProperties != null && devProperties.size() > 0) {
                HashMap playerProperties = (HashMap)devProperties.get(this.dgc.getPlayer().id);
                if(playerProperties != null && playerProperties.size() > 0) {
                    this.properties.putAll(playerProperties);
                }
                if(currentDelegate != null) {
                    currentDelegate.onGamePropertyFetched(this.properties);
                }
            }
            else if(currentDelegate != null) {
                currentDelegate.onGamePropertyFetched(this.properties);
            }
        }
        catch(Exception ignored) {
            if(currentDelegate != null) {
                currentDelegate.onGamePropertyFetched(this.properties);
            }
        }
    }

    @Override  // com.talvetro.lib.internal.ResponseCallback
    public final void onFail(BaseInfo error) {
        // On failure the delegate captured at construction receives null, so receivers must handle
        // a null map.
        if(this.delegate != null) {
            this.delegate.onGamePropertyFetched(null);
        }
    }
}
