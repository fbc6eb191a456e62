/*
 * Holds the game's app key and app secret, both final and fixed at construction, and returns each
 * unchanged through its getter.
 */
package com.talvetro.gamecenter;

/**
 * The game's credentials for the game center, given to DGC.initialize.
 */
public class DGCSettings {

	private final String appKey;

	private final String appSecret;

	public DGCSettings(String appKey, String appSecret) {
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}
}
