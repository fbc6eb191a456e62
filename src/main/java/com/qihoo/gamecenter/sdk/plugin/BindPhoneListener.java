/*
 * Single callback taking an event type, a number and a parameter map.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.Map;

/**
 * Receives the events of the bind-phone screens (BindPhoneController).
 */
public interface BindPhoneListener {
    void handleEvent(int eventType, int number, Map params);
}
