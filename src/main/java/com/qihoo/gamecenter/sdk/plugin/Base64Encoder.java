/*
 * Encodes three input bytes at a time into four characters of the chosen alphabet. A short last
 * group is padded with "=" unless padding is off. When wrapping is on, a line break follows each
 * 57 input bytes and the last group.
 */
package com.qihoo.gamecenter.sdk.plugin;

/**
 * Base64 encoder for Base64.encode. Flags as android.util.Base64's: 1 NO_PADDING, 2 NO_WRAP,
 * 4 CRLF, 8 URL_SAFE. Wrapped output has 76 characters a line and ends with a line break.
 */
final class Base64Encoder extends Base64Coder {

    private static final char[] STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final char[] URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();
    /** Input bytes per output line (76 characters). */
    private static final int LINE_BYTES = 57;

    public final boolean doPadding;
    public final boolean doNewline;
    public final boolean doCr;
    private final char[] alphabet;

    Base64Encoder(int flags) {
        // Flag bits turn padding and wrapping off and turn CR and URL-safe on, so flags 0 gives
        // padded, wrapped, standard output with LF only.
        doPadding = (flags & 1) == 0;
        doNewline = (flags & 2) == 0;
        doCr = (flags & 4) != 0;
        alphabet = (flags & 8) != 0 ? URL_SAFE : STANDARD;
    }

    /** Encodes all len bytes of input into output (sized by the caller). */
    boolean process(byte[] input, int len) {
        int pos = 0;
        int lineStart = 0;
        for (int i = 0; i < len; i += 3) {
            int b0 = input[i] & 0xff;
            // Missing bytes of the last group read as 0 so the shifts stay valid; their characters
            // become "=" or are left out.
            int b1 = i + 1 < len ? input[i + 1] & 0xff : 0;
            int b2 = i + 2 < len ? input[i + 2] & 0xff : 0;
            output[pos++] = (byte) alphabet[b0 >> 2];
            // Example: "Ma" (77, 97) gives indexes 19, 22 and 4, that is "TWE", and then "=" when
            // padding is on.
            output[pos++] = (byte) alphabet[((b0 & 0x03) << 4) | (b1 >> 4)];
            if (i + 1 < len) {
                output[pos++] = (byte) alphabet[((b1 & 0x0f) << 2) | (b2 >> 6)];
            } else if (doPadding) {
                output[pos++] = '=';
            }
            if (i + 2 < len) {
                output[pos++] = (byte) alphabet[b2 & 0x3f];
            } else if (doPadding) {
                output[pos++] = '=';
            }
            int consumed = Math.min(i + 3, len);
            // 57 bytes make 19 groups, or 76 characters a line; empty input has no group and gets
            // no line break.
            if (doNewline && (consumed - lineStart == LINE_BYTES || consumed == len)) {
                if (doCr) {
                    output[pos++] = '\r';
                }
                output[pos++] = '\n';
                lineStart = consumed;
            }
        }
        outputPos = pos;
        return true;
    }
}
