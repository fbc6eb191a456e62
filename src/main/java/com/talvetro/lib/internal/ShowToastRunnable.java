/*
 * Shows a message as a short Toast on the library's context, or logs it under the LibraryImpl tag
 * when show_toast is "false", ignoring case.
 */
package com.talvetro.lib.internal;

import android.widget.Toast;

import com.talvetro.lib.util.LibLog;

final class ShowToastRunnable implements Runnable {
    final LibraryImpl library;
    private final String message;

    ShowToastRunnable(LibraryImpl library, String message) {
        this.library = library;
        this.message = message;
    }

    @Override
    public final void run() {
        // The message is only logged when show_toast is "false" in any case.
        if (!library.getConfigValue("show_toast").equalsIgnoreCase("false")) {
            // Toast.makeText needs a thread with a Looper, so run() must execute on one, such as
            // the main thread.
            Toast.makeText(((LibraryImpl) library).context, this.message, Toast.LENGTH_SHORT).show();
        } else {
            LibLog.info("LibraryImpl", this.message);
        }
    }
}
