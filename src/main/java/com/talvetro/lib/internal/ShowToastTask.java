/*
 * Displays a message as a short Toast, falling back to LibLog under the LibraryImpl tag when the
 * show_toast config value says false.
 */
package com.talvetro.lib.internal;

import android.widget.Toast;

import com.talvetro.lib.util.LibLog;

final class ShowToastTask implements Runnable {
    final LibraryImpl library;
    private final String message;

    ShowToastTask(LibraryImpl library, String message) {
        this.library = library;
        this.message = message;
    }

    @Override
    public final void run() {
        // show_toast equal to "false", ignoring case, logs the message instead.
        if (!library.getConfigValue("show_toast").equalsIgnoreCase("false")) {
            // Any other value, such as "true", reaches this toast; it needs a Looper thread.
            Toast.makeText(((LibraryImpl) library).context, this.message, Toast.LENGTH_SHORT).show();
        } else {
            LibLog.info("LibraryImpl", this.message);
        }
    }
}
