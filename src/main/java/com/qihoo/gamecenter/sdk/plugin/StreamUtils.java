/*
 * Two stream helpers: copy moves every byte from one stream to another, and closeQuietly closes a
 * stream while ignoring a failed close.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 only at end of stream and otherwise at least one byte for a non-empty
        // buffer, so the loop ends exactly when the input is used up.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Neither stream is closed here; the caller still owns both.
        out.flush();
    }

    public static void closeQuietly(Closeable c) {
        // A null argument is allowed and does nothing.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
