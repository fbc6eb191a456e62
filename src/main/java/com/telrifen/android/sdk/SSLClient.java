/*
 * Registers an https scheme on the client's own connection manager and returns the same client.
 * Registering under "https" replaces the scheme that HttpClient already set up under that name.
 */
package com.telrifen.android.sdk;

import com.telrifen.android.http.HttpClient;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Makes an HttpClient able to reach https:// URLs (port 443, the platform's trusted
 * certificates and host name check).
 */
public class SSLClient {

	public static HttpClient getSSLClient(HttpClient client) {
		client.getThreadSafeClientConnManager().getSchemeRegistry().register(
				new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return client;
	}
}
