/*
 * Runs one token request on the HttpClient2 executor. run chooses the endpoint from the type and
 * the library's token state, adds any missing channel and device params, and sends a signed POST.
 * It then reads token_key (or token) and token_secret from the reply. The outcome is posted to
 * HttpClient2.handler, where the callback gets either the pair or a BaseInfo. Params and listener
 * must be set before start, because run reads them on the worker thread.
 */
package com.talvetro.lib.request;

import com.talvetro.lib.http.HttpResponse;
import com.talvetro.lib.internal.AuthorizationSigner;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.LibraryImpl;
import com.talvetro.lib.internal.ResponseParser;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Obtains a token pair from the server and hands it to the callback on the main thread.
 * Type 0 logs in with a name and password (params login_name, login_password): POST account/login.
 * Type 4 asks for a token pair: with a ready pair it is refreshed (POST account/refresh_token with
 * token_key and token_secret), without one a pair is issued for this device (POST account/token).
 * The reply is {"result":{"token_key","token_secret"}}.
 */
public class RequestTask implements Runnable {
	public static final int TYPE_LOGIN = 0;
	public static final int TYPE_TOKEN = 4;

	public interface Callback {
		public void onTokenRefreshed(String accessToken, String refreshToken);

		public void onRefreshError(BaseInfo error);
	}

	private final int type;
	/**
	 * Caller params are kept. run adds channel_id and device_identifier only when they are absent,
	 * and adds the stored pair for a refresh.
	 */
	private final HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * May stay null; the request is then still sent and its outcome dropped.
	 */
	private Callback callback;

	public RequestTask(int type) {
		this.type = type;
	}

	public final void addParam(String key, String value) {
		params.put(key, value);
	}

	public final void setListener(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Runs the request on the HttpClient2 executor.
	 */
	public final void start() {
		// Each call submits this same object again, and params put by an earlier run stay in the
		// map.
		HttpClient2.getExecutor().execute(this);
	}

	@Override
	public final void run() {
		// The library may be null; the request is then sent without channel, device or token
		// params and with a null configurator.
		final LibraryImpl library = LibraryImpl.getLibrary();
		String path;
		if (type == TYPE_LOGIN) {
			path = "account/login";
		} else if (library != null && library.isTokenReady() && library.getRefreshTokenValue() != null) {
			path = "account/refresh_token";
			params.put("token_key", library.getAccessTokenValue());
			params.put("token_secret", library.getRefreshTokenValue());
		} else {
			path = "account/token";
		}
		if (library != null) {
			// Values the caller has set win over the library's.
			if (!params.containsKey("channel_id")) {
				params.put("channel_id", library.getChannelId());
			}
			if (!params.containsKey("device_identifier")) {
				params.put("device_identifier", library.getUdid());
			}
		}
		// Built without the library's error listener: a 401 here must not start another refresh.
		final String url = HttpClient2.HttpRequestBuilder.buildUrl(path, 0x1100);
		final HttpClient2.HttpRequestBuilder builder = new HttpClient2.HttpRequestBuilder();
		builder.setMethod("POST");
		builder.setUrl(url);
		builder.setFlags(0x1100);
		builder.setParams(params);
		builder.setConfigurator(library);
		builder.setRequestListener(library);
		builder.addHeader("Authorization", AuthorizationSigner.sign("POST", url));
		final HttpResponse response = builder.build().execute(HttpClient2.getDefaultClient());
		// Type -1 keeps the body as text, so the token fields are read here rather than by a
		// registered class.
		final Object result = new ResponseParser(response).parse(-1);
		String accessToken = null;
		String refreshToken = null;
		BaseInfo error = null;
		if (result instanceof BaseInfo) {
			error = (BaseInfo) result;
		} else {
			try {
				JSONObject json = new JSONObject((String) result);
				// Both {"result":{...}} and a bare object holding the fields are accepted.
				if (json.optJSONObject("result") != null) {
					json = json.getJSONObject("result");
				}
				// Example: {"result":{"token_key":"a","token_secret":"b"}} gives a and b. A reply
				// that has only "token" uses that value as the access token.
				accessToken = json.has("token_key") ? json.optString("token_key", null) : json.optString("token", null);
				refreshToken = json.optString("token_secret", null);
			} catch (Exception e) {
				// handled below
			}
			// A missing field and a body that is not JSON both end as PARSE_ERROR; the caught
			// exception's message is not kept.
			if (accessToken == null || refreshToken == null) {
				error = BaseInfo.create(ResponseParser.PARSE_ERROR, "no token in reply");
			}
		}
		if (callback == null) {
			return;
		}
		// Final copies let the posted Runnable capture the outcome; the callback then runs on the
		// handler's thread, not on the worker.
		final BaseInfo failure = error;
		final String key = accessToken;
		final String secret = refreshToken;
		HttpClient2.handler.post(new Runnable() {
			@Override
			public void run() {
				if (failure != null) {
					callback.onRefreshError(failure);
				} else {
					callback.onTokenRefreshed(key, secret);
				}
			}
		});
	}
}
