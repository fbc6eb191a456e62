/*
 * Answers every outcome of the version check (ready, cancelled, error or no update) the same way:
 * it records the current time under key_check_update through the library.
 */
package com.talvetro.lib.internal;

/**
 * Callback of the daily version check: whatever the outcome, the time of the check is stored
 * (pref key_check_update), so the next check waits a day.
 */
final class UpdateCheckCallback implements LibraryImpl.UpdateCallback {
	final LibraryImpl library;

	UpdateCheckCallback(LibraryImpl library) {
		this.library = library;
	}

	/**
	 * This is the device's wall-clock time, so changing the device clock moves the time the next
	 * check is due.
	 */
	private void stamp() {
		library.savePrefLong("key_check_update", System.currentTimeMillis());
	}

	@Override
	public final void onReady() {
		stamp();
	}

	@Override
	public final void onCancel() {
		stamp();
	}

	@Override
	public final void onUpdateError(BaseInfo error) {
		stamp();
	}

	@Override
	public final void onNoUpdate() {
		stamp();
	}
}
