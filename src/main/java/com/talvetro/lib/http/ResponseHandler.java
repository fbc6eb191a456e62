/*
 * Lets a caller decide what counts as failure beyond the transport. execute asks it for the send
 * count before sending and judges the answer once one has come.
 */
package com.talvetro.lib.http;

/**
 * Judges a finished response for the request it is set on. getRetryCount gives how many times the
 * request is sent again after a connection failure.
 */
public interface ResponseHandler {
	public int getRetryCount();

	public boolean isFailure(HttpResponse response);
}
