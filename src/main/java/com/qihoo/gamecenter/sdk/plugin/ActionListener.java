/*
 * Single callback through which the account lookup hands back its names.
 */
package com.qihoo.gamecenter.sdk.plugin;

/**
 * Receives the account center's recent accounts, newest first (null on failure).
 */
public interface ActionListener {
    void onResult(String[] accounts);
}
