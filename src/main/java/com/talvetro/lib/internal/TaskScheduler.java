/*
 * Creates a fresh RequestTask of the given type on each call. Nothing is pooled, so callers add
 * params, set the listener and start the task themselves.
 */
package com.talvetro.lib.internal;

import com.talvetro.lib.request.RequestTask;

/**
 * Hands out token tasks by type (0 name/password login, 4 token request or refresh).
 */
public final class TaskScheduler {
	private TaskScheduler() {
	}

	public static RequestTask obtain(int type) {
		return new RequestTask(type);
	}
}
