/*
 * Classifies a response in a fixed order: first a missing response or transport error, then a
 * non-200 status, then a 200 body holding only an error object. Anything left is returned as text,
 * or as an object of the type id.
 */
package com.talvetro.lib.internal;

import com.talvetro.lib.http.HttpResponse;
import com.talvetro.lib.json.JsonParserFactory;

/**
 * Turns an HttpResponse into the result a callback gets: for status 200 the reply parsed by type id
 * (-1: the body as text), otherwise a BaseInfo error. CONNECTION_ERROR and TIMEOUT_ERROR are the
 * shared errors for calls that got no answer.
 */
public final class ResponseParser {
	public static final BaseInfo CONNECTION_ERROR = BaseInfo.create(-100, "network error");
	public static final BaseInfo TIMEOUT_ERROR = BaseInfo.create(-101, "request timeout");

	/** Code of a reply that could not be read as the expected type. */
	public static final int PARSE_ERROR = -102;

	private final HttpResponse response;

	public ResponseParser(HttpResponse response) {
		this.response = response;
	}

	public final Object parse(int typeId) {
		if (response == null || response.error != null) {
			// A timed-out response gives TIMEOUT_ERROR; a null response or any other error gives
			// CONNECTION_ERROR. Both are shared instances.
			return response != null && response.timedOut ? TIMEOUT_ERROR : CONNECTION_ERROR;
		}
		// A null body is treated as empty so the string checks below cannot throw.
		final String body = response.body == null ? "" : response.body;
		if (response.statusCode != 200) {
			// The server's error JSON is preferred. Failing that, the code is the status and the
			// message is the body; an empty body with status 503 gives the message "HTTP 503".
			final BaseInfo error = BaseInfo.fromJson(body);
			if (error != null) {
				return error;
			}
			return BaseInfo.create(response.statusCode, body.length() > 0 ? body : "HTTP " + response.statusCode);
		}
		final String trimmed = body.trim();
		// A 200 reply such as {"error":...} with no "result" key is still an error; a body holding
		// both keys is treated as data.
		if (trimmed.startsWith("{") && trimmed.indexOf("\"error") >= 0 && trimmed.indexOf("\"result\"") < 0) {
			final BaseInfo error = BaseInfo.fromJson(trimmed);
			if (error != null) {
				return error;
			}
		}
		if (typeId == -1) {
			return body;
		}
		try {
			// Any parse failure, including an unregistered type id, becomes PARSE_ERROR (-102)
			// with the exception's message.
			return JsonParserFactory.create(typeId, body).parse();
		} catch (Exception e) {
			return BaseInfo.create(PARSE_ERROR, String.valueOf(e.getMessage()));
		}
	}
}
