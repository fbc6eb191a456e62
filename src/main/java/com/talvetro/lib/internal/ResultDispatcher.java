/*
 * Delivers a request's parsed result: a BaseInfo result goes to the callback's onFail, any other
 * value, null included, to onSuccess, and with a null callback the result is dropped.
 */
package com.talvetro.lib.internal;

final class ResultDispatcher implements Runnable {
	
	final RequestContext owner;
	
	private final Object result;
	private final ResponseCallback callback;

	ResultDispatcher(RequestContext sender, Object data, ResponseCallback callback) {
		this.owner = sender;
		this.result = data;
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (result instanceof BaseInfo) {
			if (callback != null) {
				callback.onFail((BaseInfo) result);
			}
		} else {
			if (callback != null) {
				callback.onSuccess(result);
			}
		}
	}
}
