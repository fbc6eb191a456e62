/*
 * Checked exception holding a message and an integer code. The one-argument constructor leaves the
 * code at -1; the two-argument one sets it.
 */
package com.telrifen.android.http;

/**
 * A failed request: no answer, an HTTP error status, or a reply that is not what the caller
 * reads. The status code is the API's error code when the reply carried one (38 and 39 mean the
 * session expired), else the HTTP status, or -1 when there is neither.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	private int statusCode = -1;

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(String msg, int statusCode) {
		super(msg);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
