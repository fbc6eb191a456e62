/*
 * Frames a Payload into one byte array and writes it with a single call. The frame is a 2-byte
 * version, a 2-byte header length, a 4-byte body length, the header text and then the record
 * bytes, with every number big-endian.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

public final class PacketWriter {
    private OutputStream out;

    public PacketWriter(OutputStream output) {
        out = output;
    }

    public final void write(Payload payload) throws IOException {
        OutputStream output = out;

        String headers_string = "";
        // Headers are key:value lines joined by newlines, in HashMap iteration order, which is not
        // fixed.
        Iterator key = payload.params.keySet().iterator();
        while (key.hasNext()) {
            if (headers_string != "")
                headers_string = headers_string + "\n";
            String temKey = (String) key.next();
            headers_string = headers_string + temKey + ":" + payload.params.get(temKey);
        }
        byte[] header_bytes;
        if (headers_string == "") {
            header_bytes = new byte[0];
        } else {
            // getBytes uses the platform default charset, so the length field counts encoded bytes
            // rather than characters.
            header_bytes = headers_string.getBytes();
        }

        byte[] payload_body_bytes = payload.toBytes();

        // Example: version 1, params {a=b} and no records give 11 bytes: 00 01, 00 03, 00 00 00
        // 00, then "a:b".
        byte[] tem_bytes = new byte[2 + 2 + 4 + header_bytes.length + payload_body_bytes.length];

        byte[] version_bytes = ByteUtils.shortToBytes(payload.version);

        for (int i = 0; i < version_bytes.length; i++) {
            tem_bytes[0 + i] = version_bytes[i];
        }

        // The cast keeps only the low 16 bits of the header length.
        byte[] header_length_bytes = ByteUtils.shortToBytes((short) header_bytes.length);

        for (int i = 0; i < header_length_bytes.length; i++) {
            tem_bytes[2 + i] = header_length_bytes[i];
        }

        byte[] payload_length_bytes = ByteUtils.intToBytes(payload_body_bytes.length);
        for (int i = 0; i < payload_length_bytes.length; i++) {
            tem_bytes[4 + i] = payload_length_bytes[i];
        }

        for (int i = 0; i < header_bytes.length; i++) {
            tem_bytes[8 + i] = header_bytes[i];
        }

        int index = 8 + header_bytes.length;
        for (int i = 0; i < payload_body_bytes.length; i++) {
            tem_bytes[index + i] = payload_body_bytes[i];
        }

        output.write(tem_bytes);
    }
}
