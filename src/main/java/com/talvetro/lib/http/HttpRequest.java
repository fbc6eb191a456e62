/*
 * Mutable holder of one call's settings. The builder fills it field by field, and execute then
 * sends it by looping over HttpClient2.send. Headers and parts keep their insertion order.
 */
package com.talvetro.lib.http;

import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.request.RequestConfigurator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as built by HttpClient2.HttpRequestBuilder. execute sends it with the given client and
 * blocks until the answer is read.
 */
public final class HttpRequest {
	public String method = "GET";
	public String url;
	public int flags;
	public Map<String, String> params;
	public final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
	public final LinkedHashMap<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
	/**
	 * Milliseconds; a value of 0 or less makes send use its default.
	 */
	public long timeout;
	/**
	 * Number of extra sends after a connection failure; a negative value counts as 0.
	 */
	public int retry;
	public RequestConfigurator configurator;
	public HttpClient2.RequestListener requestListener;
	public HttpClient2.ErrorListener errorListener;
	public ResponseHandler responseHandler;

	public HttpRequest() {
	}

	/**
	 * Sends the request, again after a connection failure as often as the retry count (or the
	 * response handler) allows, and lets the response handler judge the answer.
	 */
	public final HttpResponse execute(HttpClient2 client) {
		// At least one send always happens, so response is never null below. For example, retry 2
		// gives 3 sends, and a handler returning 5 raises that to 5.
		int attempts = 1 + Math.max(retry, 0);
		if (responseHandler != null) {
			attempts = Math.max(attempts, responseHandler.getRetryCount());
		}
		HttpResponse response = null;
		for (int i = 0; i < attempts; i++) {
			response = client.send(this);
			if (response.error == null) {
				break;
			}
		}
		// Only an answer that actually arrived is judged; after a connection failure, failure
		// stays false and error holds the cause.
		if (response.error == null && responseHandler != null) {
			response.failure = responseHandler.isFailure(response);
		}
		return response;
	}
}
