/*
 * Carries one request's method, path, params, flags, type id, timeout and callback from the caller
 * to the executor thread. run sends the request, parses the reply by type id and posts a
 * ResultDispatcher to HttpClient2.handler, so the callback is reached on the handler's thread. A
 * RuntimeException while sending or parsing becomes a BaseInfo with code -1 instead of escaping
 * into the executor.
 */
package com.talvetro.lib.internal;

import com.talvetro.lib.http.HttpResponse;

import java.util.Map;

/**
 * Runs one asynchronous HttpClient2.request on the executor: sends it, parses the answer with the
 * type id and posts the result to HttpClient2.handler.
 */
final class RequestContext implements Runnable {
	private final String method;
	private final String path;
	private final Map<String, String> params;
	private final int flags;
	private final int typeId;
	private final int timeout;
	private final ResponseCallback callback;

	RequestContext(String method, String path, Map<String, String> params, int flags, int typeId,
			int timeout, ResponseCallback callback) {
		this.method = method;
		this.path = path;
		this.params = params;
		this.flags = flags;
		this.typeId = typeId;
		this.timeout = timeout;
		this.callback = callback;
	}

	@Override
	public final void run() {
		Object result;
		try {
			final HttpResponse response = HttpClient2.newRequest(method, path, params, flags, timeout)
					.execute(HttpClient2.getDefaultClient());
			result = new ResponseParser(response).parse(typeId);
		} catch (RuntimeException e) {
			result = BaseInfo.create(-1, String.valueOf(e));
		}
		HttpClient2.handler.post(new ResultDispatcher(this, result, callback));
	}
}
