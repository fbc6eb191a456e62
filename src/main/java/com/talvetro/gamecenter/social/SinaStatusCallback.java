/*
 * Handles the response to a Sina status update by forwarding success or failure to the listener on
 * the shared internal object, which is read at callback time and may be null.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class SinaStatusCallback implements ResponseCallback {

	final DGCInternal internal;

	SinaStatusCallback(DGCInternal internal, String s) {
		this.internal = internal;
		sinaStatus = s;
	}

	@Override
	public final void onSuccess(Object obj) {
		if (this.internal.sinaStatusListener != null) {
			this.internal.sinaStatusListener.onSinaStatusUpdated();
		}
	}

	@Override
	public final void onFail(BaseInfo error) { 
		switch (error.code) {
		// authorization errors: retry the status update before reporting the failure
		case 2000:
		case 2001:
			// The retry starts before the failure is reported, so the listener still hears of a
			// failure for these codes.
			internal.retrySinaStatusUpdate(sinaStatus);
			if (internal.sinaStatusListener != null) {
				internal.sinaStatusListener.onSinaStatusUpdateFailed(sinaStatus);
			}
			break;
		default:
			if (internal.sinaStatusListener != null) {
				internal.sinaStatusListener.onSinaStatusUpdateFailed(sinaStatus);
			}
			break;
		}
	}

	private final String sinaStatus;
}
