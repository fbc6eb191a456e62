/*
 * Decodes in one pass: each data character adds six bits to an accumulator, and every four
 * characters yield three bytes. A leftover group of two or three characters yields one or two
 * bytes; the bytes and their count end up in the inherited output and outputPos.
 */
package com.qihoo.gamecenter.sdk.plugin;

/**
 * Base64 decoder for Base64.decode. Accepts the standard and the URL-safe alphabet, skips white
 * space, and takes the padding as optional.
 */
final class Base64Decoder extends Base64Coder {

    Base64Decoder(int flags, byte[] output) {
        this.output = output;
    }

    private static int valueOf(int c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 52;
        }
        if (c == '+' || c == '-') {
            return 62;
        }
        if (c == '/' || c == '_') {
            return 63;
        }
        return -1;
    }

    /** Decodes len bytes of input into output; false when the input is not Base64. */
    boolean process(byte[] input, int len) {
        int pos = 0;
        int bits = 0;
        int count = 0;
        boolean padding = false;
        for (int i = 0; i < len; i++) {
            int c = input[i] & 0xff;
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                continue;
            }
            if (c == '=') {
                padding = true;
                continue;
            }
            int v = valueOf(c);
            // A data character after any "=" fails, so padding may only close the input; several
            // "=" in a row are accepted.
            if (v < 0 || padding) {
                return false;
            }
            bits = (bits << 6) | v;
            count++;
            if (count == 4) {
                output[pos++] = (byte) (bits >> 16);
                output[pos++] = (byte) (bits >> 8);
                output[pos++] = (byte) bits;
                bits = 0;
                count = 0;
            }
        }
        // One leftover character carries only six bits, less than a byte, so the input is
        // rejected.
        if (count == 1) {
            return false;
        } else if (count == 2) {
            // Two characters give 12 bits, of which the top 8 form a byte: "QQ" gives 16<<6|16 =
            // 1040, and 1040>>4 = 65, which is 'A'.
            output[pos++] = (byte) (bits >> 4);
        } else if (count == 3) {
            // Three characters give 18 bits, which make two bytes; the low 2 bits are dropped.
            output[pos++] = (byte) (bits >> 10);
            output[pos++] = (byte) (bits >> 2);
        }
        outputPos = pos;
        return true;
    }
}
