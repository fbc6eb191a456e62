/*
 * A runnable that only starts the library's background login when run; it holds no other state.
 */
package com.talvetro.lib.internal;

/**
 * Posted by LibraryImpl.resetLogin: starts the background login.
 */
final class LoginRetryTask implements Runnable {
	final LibraryImpl library;

	LoginRetryTask(LibraryImpl library) {
		this.library = library;
	}

	@Override
	public final void run() {
		library.loginInBackground();
	}
}
