/*
 * Delivers a parsed POST result to its callback: a BaseInfo result goes to onFail, and anything
 * else, null included, to onSuccess. The callback must be non-null.
 */
package com.talvetro.lib.internal;

final class PostedResult implements Runnable {
	
	final HttpPostTask sender;
	
	private final Object result;
	private final ResponseCallback callback;

	PostedResult(HttpPostTask sender, Object data, ResponseCallback callback) {
		this.sender = sender;
		this.result = data;
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (result instanceof BaseInfo) {
			callback.onFail((BaseInfo) result);
		} else {
			callback.onSuccess(result);
		}
	}
}
