/*
 * Runs on a worker thread and sends a signed GET for the account of the current token, with the
 * game key and channel id as params. It turns the reply into an Account or a BaseInfo error. A 401
 * without a transport error is left to the UnauthorizedRetryHandler set on the builder, so run
 * returns without calling back. Every other outcome is posted to the main thread, where the
 * callback gets onSuccess or onFail.
 */
package com.talvetro.lib.internal;

import com.talvetro.gamecenter.resource.Account;
import com.talvetro.lib.http.HttpResponse;
import com.talvetro.lib.json.JsonParser;

import java.util.HashMap;

/**
 * Fetches the Account of the current token pair: GET account/info (game_key, channel_id), reply
 * {"result": Account}. Runs on HttpClient2.executor; the result goes to the callback on the main
 * thread. A 401 is handed to UnauthorizedRetryHandler, which refreshes the token and logs in again
 * (then this task reports nothing).
 */
final class LoginTask implements Runnable {
	static final String PATH = "account/info";
	/** Stage given with a failed account fetch (see DefaultLibraryListener). */
	static final int STAGE_ACCOUNT = 1;

	final LibraryImpl library;
	private final boolean firstTime;
	private final boolean background;
	private final LibraryImpl.LoginCallback callback;

	LoginTask(LibraryImpl library, boolean firstTime, boolean background, LibraryImpl.LoginCallback callback) {
		this.library = library;
		this.firstTime = firstTime;
		this.background = background;
		this.callback = callback;
	}

	@Override
	public final void run() {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("game_key", library.getGameKey());
		params.put("channel_id", library.getChannelId());
		final String url = HttpClient2.HttpRequestBuilder.buildUrl(PATH, 257);
		final HttpClient2.HttpRequestBuilder builder = new HttpClient2.HttpRequestBuilder();
		builder.setMethod("GET");
		builder.setUrl(url);
		builder.setFlags(257);
		builder.setParams(params);
		builder.setConfigurator(library);
		builder.setRequestListener(library);
		// The Authorization value is derived from the method and the built URL, so both must match
		// what the builder sends.
		builder.addHeader("Authorization", AuthorizationSigner.sign("GET", url));
		// A login retried after a refresh does not refresh again on a second 401.
		builder.setResponseHandler(new UnauthorizedRetryHandler(this, firstTime, callback, background));
		final HttpResponse response = builder.build().execute(HttpClient2.getDefaultClient());
		// Returns silently for a plain 401, because the response handler owns that case; reporting
		// here too would give the caller a second result.
		if (response.error == null && response.statusCode == 401 && !response.failure) {
			return;
		}
		// Type -1 makes ResponseParser return the body text for status 200, or a BaseInfo for a
		// transport problem, a non-200 status or an error-only body.
		Object result = new ResponseParser(response).parse(-1);
		if (!(result instanceof BaseInfo)) {
			try {
				// Any exception from reading the JSON becomes a PARSE_ERROR that carries the
				// exception's message.
				result = new JsonParser(Account.class, (String) result).parse();
				// A value that is not an Account, or an Account with a null player, is also a
				// PARSE_ERROR.
				if (!(result instanceof Account) || ((Account) result).player == null) {
					result = BaseInfo.create(ResponseParser.PARSE_ERROR, "no account in reply");
				}
			} catch (Exception e) {
				result = BaseInfo.create(ResponseParser.PARSE_ERROR, String.valueOf(e.getMessage()));
			}
		}
		// Without a callback the request is still sent, but its outcome is dropped.
		if (callback == null) {
			return;
		}
		// The outcome is copied into a final local so the anonymous Runnable can capture it, since
		// result is reassigned above.
		final Object outcome = result;
		library.postToMain(new Runnable() {
			@Override
			public void run() {
				if (outcome instanceof BaseInfo) {
					callback.onFail((BaseInfo) outcome);
				} else {
					callback.onSuccess((Account) outcome);
				}
			}
		});
	}
}
