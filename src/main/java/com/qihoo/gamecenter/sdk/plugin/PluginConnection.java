/*
 * Holds a server address together with a socket, a packet reader and a packet writer in public
 * fields.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.io.IOException;
import java.net.Socket;

public final class PluginConnection {
    public final String host;
    public int port;
    public Socket socket;
    public PacketReader reader;
    public PacketWriter writer;

    public PluginConnection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Writes an empty payload as the 8-byte frame 00 01 00 00 00 00 00 00. writer must be assigned
     * first.
     */
    public final void sendPacket() throws IOException {
        Payload payload = new Payload();
        writer.write(payload);
    }
}
