package com.telrifen.android.sdk;

/**
 * Settings shared by the Weibo game client (Wyx) and its UI (UiConfig extends this).
 */
public class WyxConfig {
	/** client version, sent in the client_ua of phone number lookups */
	public static final String WYX_VERSION = "1.0.0";
}
