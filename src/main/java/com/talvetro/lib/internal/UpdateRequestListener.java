/*
 * Receives the parsed update-check reply, decides between update and no update, and forwards that
 * to the UpdateCallback, which may be null.
 */
package com.talvetro.lib.internal;

import com.talvetro.gamecenter.resource.UpdateResource;

/**
 * Result of GET version/checkupdate (type 101). A reply with a download URL is an update: the
 * library shows it (onUpdateAvailable) and the callback gets onReady; no URL means no update.
 */
final class UpdateRequestListener implements ResponseCallback {
	final LibraryImpl library;
	private final LibraryImpl.UpdateCallback callback;

	UpdateRequestListener(LibraryImpl library, LibraryImpl.UpdateCallback callback) {
		this.library = library;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object result) {
		// A result that is not an UpdateResource, such as a list, counts as no update rather than
		// as an error.
		final UpdateResource resource = result instanceof UpdateResource ? (UpdateResource) result : null;
		if (resource == null || resource.downloadUrl == null || resource.downloadUrl.length() == 0) {
			if (callback != null) {
				callback.onNoUpdate();
			}
			return;
		}
		// The library is told about the update first, so onReady only runs after onUpdateAvailable
		// has returned.
		library.onUpdateAvailable(resource);
		if (callback != null) {
			callback.onReady();
		}
	}

	@Override
	public final void onFail(BaseInfo error) {
		if (callback != null) {
			callback.onUpdateError(error);
		}
	}
}
