/*
 * Static helpers for building and sending API requests. openUrl creates a throwaway HttpClient per
 * call and shuts its connection manager down in finally, even when the call throws. There are two
 * encodings: encodeUrl keeps order and form-encodes, while encodeUrl3 sorts by name without
 * encoding to build the pay API's signature base.
 */
package com.telrifen.android.sdk.util;

import android.os.Bundle;

import com.telrifen.android.http.HttpClient;
import com.telrifen.android.http.HttpException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Helpers of the Weibo game API calls: timestamps, parameter encoding and a one-shot request.
 */
public class WyxUtil {

	/**
	 * Sends one request (method "GET" or "POST") with the bundle's string values as parameters
	 * and returns the reply body.
	 */
	public static String openUrl(String url, String method, Bundle params) throws HttpException {
		List<BasicNameValuePair> pairs = toPairs(params);
		HttpClient client = new HttpClient();
		try {
			// Any method other than POST, in any letter case, is sent as GET.
			if ("POST".equalsIgnoreCase(method)) {
				return client.post(url, pairs).asString();
			}
			return client.get(url, pairs).asString();
		} finally {
			// The reply body is already a String by this point, so shutting down the pool loses
			// nothing the caller returns.
			client.getThreadSafeClientConnManager().shutdown();
		}
	}

	/**
	 * Seconds since the epoch.
	 */
	public static long getTimestamp() {
		// Integer division truncates, e.g. 12,999 ms gives 12.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * "name=value&name=value" in the given order, names and values form-encoded in UTF-8 (as the
	 * request sends them). Signatures are taken over this text followed by the app secret.
	 */
	public static String encodeUrl(List<BasicNameValuePair> params) {
		return URLEncodedUtils.format(params, HTTP.UTF_8);
	}

	/**
	 * The bundle's string values encoded as by encodeUrl(List).
	 */
	public static String encodeUrl(Bundle params) {
		return encodeUrl(toPairs(params));
	}

	/**
	 * Signature base of the pay API: the parameters sorted by name, "name=value" joined with "&"
	 * without encoding (a null value counts as ""), followed by the secret.
	 */
	public static String encodeUrl3(List<BasicNameValuePair> params, String secret) {
		// A copy is sorted, so the caller's list keeps its order. Names compare with
		// String.compareTo, so upper-case letters sort before lower-case.
		List<BasicNameValuePair> sorted = new ArrayList<BasicNameValuePair>(params);
		Collections.sort(sorted, new Comparator<BasicNameValuePair>() {
			public int compare(BasicNameValuePair a, BasicNameValuePair b) {
				return a.getName().compareTo(b.getName());
			}
		});
		StringBuilder sb = new StringBuilder();
		for (BasicNameValuePair pair : sorted) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(pair.getName()).append('=');
			if (pair.getValue() != null) {
				sb.append(pair.getValue());
			}
		}
		// Example: pairs b=2 and a=1 with secret "s" give "a=1&b=2s"; a null value for a gives
		// "a=&b=2s".
		sb.append(secret);
		return sb.toString();
	}

	private static List<BasicNameValuePair> toPairs(Bundle params) {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		for (String key : params.keySet()) {
			// Bundle.getString gives null for non-string values. The pairs follow the bundle's own
			// key order, not a sorted one.
			pairs.add(new BasicNameValuePair(key, params.getString(key)));
		}
		return pairs;
	}
}
