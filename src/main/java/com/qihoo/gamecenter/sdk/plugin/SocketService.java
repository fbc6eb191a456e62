/*
 * Keeps one TCP connection for a session and turns each received record into a JSON message for
 * the callback. start opens the socket, sends a handshake with the connection's u and t parameters
 * and starts a SocketReadLoop thread. stop bumps the generation and closes the socket to end that
 * loop. The read loop reads connection, generation and listener directly from this object.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.IService;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

import org.json.JSONObject;

final class SocketService implements PacketListener, IService {
	// TCP长连接信息
	// 主机名
	private String host;
	// 端口
	private Integer port;
	// 连接状态
	Boolean connected;
	// 会话ID
	String sessionKey;
	// 监听对象
	PacketListener listener;
	// 连接代数
	Integer generation;
	// 通道
	PluginConnection connection;
	// 线程
	private Thread thread;
	// 超时
	private Integer keepAliveTimeout;
	
	/**
	 * Called once per received record with its wrapped text; when null, records are dropped.
	 */
	private IDispatcherCallback callback;

	public SocketService(String sessionKey, String host, int port,
			int keepAliveTimeout, IDispatcherCallback callback) {
		this.sessionKey = sessionKey;
		this.host = host;
		this.port = port;

		this.connected = false;
		this.generation = 0;
		this.keepAliveTimeout = keepAliveTimeout;
		this.connection = new PluginConnection(this.sessionKey,
				this.keepAliveTimeout);
		
		this.callback = callback;
	}
	
    /**
     * Wraps the text as {"errno":0,"errmsg":"ok","message":text} and returns null if building the
     * JSON fails.
     */
    private static String wrapMessage(String message) {
        JSONObject jsonobj = null;
        try {
            jsonobj = new JSONObject();
            jsonobj.put("errno", 0);
            jsonobj.put("errmsg", "ok");
            jsonobj.put("message", message);
            message = jsonobj.toString();
        } catch (Exception e) {
            message = null;
        }
        return message;
    }

	@Override
	public final void onPacketsReceived(List packets) {
		if(callback != null) {
			// Each record's text gets its own onFinished call, in list order.
			for (Record packet : (List<Record>) packets) {
				callback.onFinished(wrapMessage(packet.text));
			}
		}
	}

	@Override
	public final void start() {
		// Set before connecting because the read loop reads listener from this object.
		listener = this;
		try {
			connected = true;
			try {
				connection.socket = new Socket(host, port);
				final InputStream input = connection.socket.getInputStream();
				connection.reader = new PacketReader(input);
				final OutputStream output = connection.socket
						.getOutputStream();
				connection.writer = new PacketWriter(output);
				
				final Payload payload = new Payload();
				payload.putParam("u", connection.host);
				payload.putParam("t",
						Integer.toString(connection.port));
	
				connection.writer.write(payload);

			} catch (Exception e) {
				connected = false;
				throw e;
			}

			thread = new Thread(new SocketReadLoop(this));
			thread.start();
		} catch (Exception e) {
			return;
		}
	}

	@Override
	public final void stop() {
		// The new generation no longer equals the one the read loop captured.
		generation++;
		// closing the socket ends the read loop now, before it could hand on one more packet
		try {
			connection.socket.close();
		} catch (Exception e) {
		}
		connection = null;
	}
}
