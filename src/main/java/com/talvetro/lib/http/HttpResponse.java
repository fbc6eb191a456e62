/*
 * Result object that send fills field by field. url includes any query added for a GET, and body
 * is "" when the answer had no stream to read.
 */
package com.talvetro.lib.http;

/**
 * What came back for one HttpRequest. statusCode is 0 and error is set when no answer came
 * (connection failure or timeout).
 */
public final class HttpResponse {
	public final String url;
	public int statusCode;
	public String body;
	public Exception error;
	/**
	 * True only for a SocketTimeoutException; error is set in that case as well.
	 */
	public boolean timedOut;
	/**
	 * Set by the request's ResponseHandler, when it has one.
	 */
	public boolean failure;

	public HttpResponse(String url) {
		this.url = url;
	}
}
