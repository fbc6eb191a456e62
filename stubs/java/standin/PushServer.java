/*
 * Stand-in for the 360 push (long-connection) server the plug-in's SocketService talks to: a TCP
 * server on a free localhost port speaking the plug-in's frames (PacketWriter / SocketReadLoop):
 * 2-byte version, 2-byte header length, 4-byte body length, "key:value" header lines, then records
 * (8-byte id, 4-byte length, text), big-endian. A client's first packet names its session ("u") and
 * keep-alive ("t"); push() sends a session one record; the client acknowledges each packet with an
 * empty one.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public final class PushServer {

	private static ServerSocket server;
	private static final Map<String, Socket> sessions = new HashMap<String, Socket>();
	private static final Map<String, Integer> acks = new HashMap<String, Integer>();
	private static long nextId = 1;

	private PushServer() {
	}

	/** Starts the server once; returns its port. */
	public static synchronized int start() throws IOException {
		if (server == null) {
			server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			Thread accept = new Thread(() -> {
				while (true) {
					try {
						Socket client = server.accept();
						new Thread(() -> serve(client), "push-client").start();
					} catch (IOException e) {
						return;
					}
				}
			}, "push-accept");
			accept.setDaemon(true);
			accept.start();
		}
		return server.getLocalPort();
	}

	/** Whether a client is connected for session (qid_appkey). */
	public static synchronized boolean connected(String session) {
		Socket socket = sessions.get(session);
		return socket != null && !socket.isClosed();
	}

	/** The empty packets the session's client has answered with so far. */
	public static synchronized int acks(String session) {
		Integer n = acks.get(session);
		return n == null ? 0 : n;
	}

	/** Sends the session's client one record holding text; false when it is not connected. */
	public static boolean push(String session, String text) {
		Socket socket;
		long id;
		synchronized (PushServer.class) {
			socket = sessions.get(session);
			id = nextId++;
		}
		if (socket == null || socket.isClosed()) {
			return false;
		}
		try {
			byte[] bytes = text.getBytes("UTF-8");
			ByteArrayOutputStream record = new ByteArrayOutputStream();
			DataOutputStream r = new DataOutputStream(record);
			r.writeLong(id);
			r.writeInt(bytes.length);
			r.write(bytes);
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			DataOutputStream f = new DataOutputStream(frame);
			f.writeShort(1);
			f.writeShort(0);
			f.writeInt(record.size());
			f.write(record.toByteArray());
			// one write, as the client reads the 8-byte frame head in one read
			socket.getOutputStream().write(frame.toByteArray());
			socket.getOutputStream().flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void serve(Socket client) {
		String session = null;
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			while (true) {
				in.readShort();
				int headerLength = in.readShort();
				int bodyLength = in.readInt();
				byte[] header = new byte[headerLength];
				in.readFully(header);
				in.readFully(new byte[bodyLength]);
				if (session == null) {
					for (String line : new String(header, "UTF-8").split("\n")) {
						if (line.startsWith("u:")) {
							session = line.substring(2);
						}
					}
					if (session == null) {
						client.close();
						return;
					}
					synchronized (PushServer.class) {
						sessions.put(session, client);
					}
				} else if (headerLength == 0 && bodyLength == 0) {
					synchronized (PushServer.class) {
						acks.put(session, acks(session) + 1);
					}
				}
			}
		} catch (IOException e) {
			synchronized (PushServer.class) {
				if (session != null && sessions.get(session) == client) {
					sessions.remove(session);
				}
			}
			try {
				client.close();
			} catch (IOException ignored) {
				// already gone
			}
		}
	}
}
