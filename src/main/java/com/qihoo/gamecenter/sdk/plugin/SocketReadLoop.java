/*
 * Reads framed packets from a SocketService's connection on its own thread until the service's
 * generation changes or any exception occurs. Each frame is an 8-byte header giving the parameter
 * and record lengths, then "key:value" text lines and a run of id/length/text records. Non-empty
 * record lists go to the service's listener, after which a packet is sent back. Any failure marks
 * the service as disconnected and ends the thread.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

final class SocketReadLoop implements Runnable {

	final SocketService service;

	SocketReadLoop(SocketService socketService) {
		service = socketService;
	}

	/**
	 * Blocks until exactly length bytes are read, in chunks of at most 8192, and throws
	 * EOFException if the stream ends first. The initial capacity is capped so that a large length
	 * is not allocated all at once.
	 */
	private static byte[] readBody(InputStream input, int length) throws IOException {
		byte[] chunk = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, chunk.length));
		int remaining = length;
		while (remaining > 0) {
			int n = input.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	@Override
	public final void run() {
		// Captured once; stop increments the service's generation, so this loop ends at its next
		// check.
		final int generation = service.generation;
		// 首次收到空包时发送一次
		boolean idle = true;
		try {
			while (generation == service.generation.intValue()) {
				PluginConnection connection = service.connection;
				// The read timeout is connection.port times 1500 ms, so 50 gives 75000 ms; a
				// timeout throws and ends the loop through the catch.
				connection.socket.setSoTimeout(connection.port * 1500);
				PacketReader reader = connection.reader;
				// 8字节包头: 偏移2为参数区长度, 偏移4为记录区长度
				byte[] header = readBody(reader.inputStream, 8);
				ByteUtils.readShort(header, 0);
				short paramsLength = ByteUtils.readShort(header, 2);
				int recordsLength = ByteUtils.readInt(header, 4);
				Payload payload = new Payload();
				// Rejects negative lengths and sums beyond int range before they size the body
				// buffer.
				if (paramsLength < 0 || recordsLength < 0
						|| (long) paramsLength + recordsLength > Integer.MAX_VALUE) {
					throw new IOException("invalid packet header");
				}
				if (paramsLength + recordsLength > 0) {
					byte[] body = readBody(reader.inputStream, paramsLength + recordsLength);
					if (paramsLength > 0) {
						String[] lines = new String(body, 0, paramsLength).split("\n");
						for (int k = 0; k < lines.length; k++) {
							// A line without ":" throws here, which ends the loop like any read
							// error.
							String[] pair = lines[k].split(":");
							payload.putParam(pair[0], pair[1]);
						}
					}
					if (recordsLength > 0) {
						int offset = paramsLength;
						int end = paramsLength + recordsLength;
						while (offset < end) {
							// 每条记录: 8字节ID + 4字节长度 + 文本
							if (end - offset < 12) {
								throw new IOException("invalid record");
							}
							ByteBuffer buffer = ByteBuffer.allocate(8);
							buffer.order(ByteOrder.BIG_ENDIAN);
							buffer.put(body[offset]);
							buffer.put(body[offset + 1]);
							buffer.put(body[offset + 2]);
							buffer.put(body[offset + 3]);
							buffer.put(body[offset + 4]);
							buffer.put(body[offset + 5]);
							buffer.put(body[offset + 6]);
							buffer.put(body[offset + 7]);
							long id = buffer.getLong(0);
							offset += 8;
							int textLength = ByteUtils.readInt(body, offset);
							int textStart = offset + 4;
							if (textLength < 0 || textLength > end - textStart) {
								throw new IOException("invalid record");
							}
							String text = "";
							if (textLength > 0) {
								text = new String(body, textStart, textLength);
							}
							// Example: in a 15-byte record area with text length 3, the id comes
							// from bytes 0-7, the length from 8-11 and the text from 12-14,
							// leaving offset at 15, the end.
							offset = textLength + textStart;
							Record record = new Record(id, text);
							payload.records.add(record);
						}
					}
				}
				List records = payload.records;
				if (records.isEmpty()) {
					// An empty frame triggers a send only the first time; later empty frames are
					// skipped.
					if (idle) {
						service.connection.sendPacket();
						idle = false;
					}
					continue;
				}
				PacketListener listener = service.listener;
				listener.onPacketsReceived(records);
				// Sent after every frame that carried records.
				service.connection.sendPacket();
			}
		} catch (Exception e) {
			service.connected = false;
		}
	}
	
}
