/*
 * Encodes one record as an 8-byte big-endian sequence, then a 4-byte text length, then the text
 * bytes in the platform default charset.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.nio.ByteBuffer;

public final class Record {
    private long sequence;
    public String text;

    public Record(long sequence,String text){
        this.sequence = sequence;
        this.text=text;
    }

    public final byte[] toBytes(){
        long l = sequence;

        ByteBuffer b= ByteBuffer.allocate(8);
        b.order(java.nio.ByteOrder.BIG_ENDIAN);
        b.putLong(l);
        b.flip();
        byte[] l_bytes=b.array();

        byte[] text_bytes=text.getBytes();
        byte[] length_bytes = ByteUtils.intToBytes(text_bytes.length);
        // Example: sequence 1 and text "hi" give 14 bytes: 00 00 00 00 00 00 00 01, then 00 00 00
        // 02, then 'h' 'i'.
        byte[] tem_bytes = new byte[l_bytes.length + length_bytes.length+text_bytes.length];

        for(int i=0;i<l_bytes.length;i++)
        {
            // The buffer is always 8 bytes, so the offset 8 - l_bytes.length is 0.
            tem_bytes[8-l_bytes.length+i] = l_bytes[i];
        }
        int index = 8;
        for(int i=0;i<length_bytes.length;i++)
        {
            tem_bytes[index+i] = length_bytes[i];
        }
        index = index+4;
        for(int i=0;i<text_bytes.length;i++)
        {
            tem_bytes[index+i] = text_bytes[i];
        }
        return tem_bytes;
    }
}
