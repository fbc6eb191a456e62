/*
 * Hashes text with MD5 and writes the 16-byte digest as 32 lower-case hex characters.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text; null or empty text gives the empty text (so an
     * empty password field sends no password and the login falls back to the phone token).
     */
    public static String md5(String text) {
        // Null and empty input both give an empty result, not the hash of zero bytes.
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            char[] out = new char[hash.length * 2];
            for (int i = 0; i < hash.length; i++) {
                // Each byte gives two characters, high nibble first; the 0x0f mask drops sign
                // extension, so byte -1 (0xff) gives "ff".
                out[i * 2] = HEX[(hash[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[hash[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must support MD5 and UTF-8, so these are rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
