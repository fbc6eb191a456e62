/*
 * Holds an input stream in a public field for reading packets.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.io.InputStream;

public final class PacketReader {
    public InputStream inputStream;

    public PacketReader(InputStream input) {
        inputStream = input;
    }
}
