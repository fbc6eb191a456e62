// Stand-in for the 360 game SDK host class com.qihoo.gamecenter.sdk.protocols.ActivityCallbackManager.
package com.qihoo.gamecenter.sdk.protocols;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the callbacks of screens started in the container activity, by the id put into the
 * launch intent as "callback_id".
 */
public class ActivityCallbackManager {

    private static final Map<Integer, IDispatcherCallback> callbacks = new HashMap<Integer, IDispatcherCallback>();
    private static int nextId = 1;

    public static synchronized int addCallback(IDispatcherCallback cb) {
        int id = nextId++;
        callbacks.put(id, cb);
        return id;
    }

    public static synchronized IDispatcherCallback getCallback(int id) {
        return callbacks.get(id);
    }

    /** Removes and returns the callback stored under id, or null when there is none (any more). */
    public static synchronized IDispatcherCallback removeCallback(int id) {
        return callbacks.remove(id);
    }
}
