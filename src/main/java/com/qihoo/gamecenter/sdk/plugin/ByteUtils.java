/*
 * Converts between Java integers and big-endian byte arrays through ByteBuffer, for the packet and
 * record encodings.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.nio.ByteBuffer;

public final class ByteUtils {
    //big-endian

    public static short readShort(byte[] source, int start) {
        // Takes source[start] as the high byte and source[start+1] as the low byte; for example
        // {0x01, 0x02} gives 258. start+1 must lie inside the array.
        ByteBuffer b= ByteBuffer.allocate(2);
        b.order(java.nio.ByteOrder.BIG_ENDIAN);
        b.put(source[start]);
        b.put(source[start+1]);
        return b.getShort(0);
    }

    /**
     * Returns the bytes most significant first, so 258 becomes {0, 0, 1, 2}. flip does not change
     * the backing array that is returned.
     */
    public static byte[] intToBytes(int value) {

        ByteBuffer b= ByteBuffer.allocate(4);
        b.order(java.nio.ByteOrder.BIG_ENDIAN);
        b.putInt(value);
        b.flip();
        return b.array();
    }

    public static byte[] shortToBytes(short value) {
        ByteBuffer b= ByteBuffer.allocate(2);
        b.order(java.nio.ByteOrder.BIG_ENDIAN);
        b.putShort(value);
        b.flip();
        return b.array();
    }

    public static int readInt(byte[] source, int start) {
        // Reads four bytes from start as a signed int; {0xFF, 0xFF, 0xFF, 0xFF} gives -1.
        ByteBuffer b= ByteBuffer.allocate(4);
        b.order(java.nio.ByteOrder.BIG_ENDIAN);
        b.put(source[start]);
        b.put(source[start + 1]);
        b.put(source[start+1+1]);
        b.put(source[start+1+1+1]);
        return b.getInt(0);
    }
}
