/*
 * Converts between raw bytes and Base64 text by sizing a buffer and handing the work to
 * Base64Encoder or Base64Decoder, which fill output and advance outputPos. Encoding computes the
 * exact output size up front from the encoder's padding and newline settings. Decoding allocates
 * an upper bound and trims the result afterwards.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.io.UnsupportedEncodingException;

/**
 * Utilities for encoding and decoding the Base64 representation of
 * binary data.
 */
public class Base64 {
    private Base64() {}

    /**
     * Encodes a byte array into Base64 format, using the encoder flags 23.
     *
     * @param input  a byte array
     *
     * @return base64-encoded string
     */
    public static String encodeToString(byte[] input) {
        try {
            // The flag value 23 is passed to the encoder unchanged. The encoded bytes are ASCII,
            // so US-ASCII rebuilds the text byte for byte.
            return new String(encode(input, 23), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is guaranteed to be available.
            throw new AssertionError(e);
        }
    }
    /**
     * Decodes the Base64-encoded data in input and returns the resulting byte
     * array.
     *
     * @param str     input String to decode, which is converted to bytes using the default encoding
     * @param flags   controls certain features of the decoded output.
     *
     * @throws IllegalArgumentException if the input contains
     * incorrect padding
     */
    public static byte[] decodeString(String str, int flags) {
        // getBytes() uses the platform default charset, unlike the explicit US-ASCII used when
        // encoding.
        return decode(str.getBytes(), flags);
    }

    /**
     * Decodes the Base64-encoded data in input and returns the resulting byte
     * array.
     *
     * @param input   input array to decode
     * @param flags   controls certain features of the decoded output.
     *
     * @throws IllegalArgumentException if the input contains
     * incorrect padding
     */
    public static byte[] decode(byte[] input, int flags) {
        // Every 4 input characters yield at most 3 bytes, so len*3/4 bounds the output. For
        // example, a 4-character group ending in two padding characters gets a 3-byte buffer but
        // fills only 1 byte.
        int len = input.length;
        // Allocate space for the most data the input could represent.
        // (It could contain less if it contains whitespace, etc.)
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len*3/4]);

        if (!decoder.process(input, len)) {
            throw new IllegalArgumentException("bad base-64");
        }

        // Maybe we got lucky and allocated exactly enough output space.
        if (decoder.outputPos == decoder.output.length) {
            return decoder.output;
        }

        // Need to shorten the array, so allocate a new one of the
        // right size and copy.
        byte[] temp = new byte[decoder.outputPos];
        // outputPos counts the bytes actually written, so only that prefix is copied.
        System.arraycopy(decoder.output, 0, temp, 0, decoder.outputPos);
        return temp;
    }

    /**
     * Base64-encodes the given data and returns a newly allocated
     * byte[] with the result.
     *
     * @param input   the data to encode
     * @param flags   controls certain features of the encoded output.
     */
    public static byte[] encode(byte[] input, int flags) {
        int len = input.length;
        Base64Encoder encoder = new Base64Encoder(flags);

        // Each complete 3-byte group becomes 4 characters, so 100 bytes give 33 groups, or 132
        // characters, before the leftover byte is counted.
        int output_len = len / 3 * 4;

        // Write out padding bytes.
        if (encoder.doPadding) {
            // With padding, any 1 or 2 leftover bytes become a full 4-character group, so 100
            // bytes need 136 characters.
            switch (len % 3) {
                case 1: output_len += 4; break;
                case 2: output_len += 4; break;
            }
        } else {
            // Without padding, 1 leftover byte needs 2 characters and 2 leftover bytes need 3.
            switch (len % 3) {
                case 1: output_len += 2; break;
                case 2: output_len += 3; break;
            }
        }

        // Count number of newlines and allocate space for them as well.
        if (encoder.doNewline && len > 0) {
            // There is one line break per started 57-byte input chunk. For 100 bytes that is 2
            // lines, adding 2 bytes, or 4 when doCr is set.
            int lines = ((len - 1) / 57) + 1;
            output_len += lines * (encoder.doCr ? 2 : 1);
        }

        encoder.output = new byte[output_len];
        encoder.process(input, len);

        // This is checked only when assertions are enabled, so other runs rely on the size formula
        // above being exact.
        assert encoder.outputPos == output_len;

        return encoder.output;
    }

}
