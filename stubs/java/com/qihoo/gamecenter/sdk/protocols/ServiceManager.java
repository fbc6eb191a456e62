// Stand-in for the 360 game SDK host class com.qihoo.gamecenter.sdk.protocols.ServiceManager.
package com.qihoo.gamecenter.sdk.protocols;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the plug-in's running services by key: registering starts a service (stopping the one it
 * replaces), unregistering stops it.
 */
public class ServiceManager {

    private static final Map<String, IService> services = new HashMap<String, IService>();

    public static void registerService(String key, IService service) {
        IService old;
        synchronized (services) {
            old = services.put(key, service);
        }
        if (old != null && old != service) {
            old.stop();
        }
        service.start();
    }

    public static void unRegisterService(String key) {
        IService old;
        synchronized (services) {
            old = services.remove(key);
        }
        if (old != null) {
            old.stop();
        }
    }
}
