/*
 * Immutable holder of one status code and body. HttpClient builds it through the package-private
 * constructor.
 */
package com.telrifen.android.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply to one request: its HTTP status and body, read as text or JSON.
 */
public class Response {

	private final int statusCode;
	private final String body;

	Response(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public String asString() throws HttpException {
		return body;
	}

	public JSONObject asJSONObject() throws HttpException {
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			// A body that is not a JSON object becomes an HttpException with the parse message,
			// the body and the HTTP status, e.g. 200.
			throw new HttpException(e.getMessage() + ":" + body, statusCode);
		}
	}
}
