/*
 * Tests whether a TCP server answers at host and port by opening and closing one socket.
 */
package com.talvetro.birzzlefever;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Reachability probe: a plain TCP connect to host:port within the given time.
 */
public class CheckConnection {

	/**
	 * Returns true when a TCP connection to host:port opens within timeoutMs. A failed connect
	 * or an unknown host throws; the caller treats that as unreachable.
	 */
	public static boolean reachable(String host, String port, int timeoutMs) throws IOException {
		Socket socket = new Socket();
		try {
			// A non-numeric port makes Integer.parseInt throw NumberFormatException; a timeout of
			// 0 waits without limit.
			socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), timeoutMs);
			return socket.isConnected();
		} finally {
			// Closed on every path, after a successful connect too.
			socket.close();
		}
	}
}
