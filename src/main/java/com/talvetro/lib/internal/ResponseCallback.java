/*
 * Implementations such as UpdateRequestListener receive the object that RequestContext hands to a
 * ResultDispatcher.
 */
package com.talvetro.lib.internal;

/**
 * Result of an HttpClient2 request: the parsed result, or the error as a BaseInfo.
 */
public interface ResponseCallback {
	public void onSuccess(Object result);

	public void onFail(BaseInfo error);
}
