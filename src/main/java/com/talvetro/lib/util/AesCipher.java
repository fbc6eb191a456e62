/*
 * Decrypts hex text with AES in ECB mode with PKCS5 padding, keyed by the 16-byte MD5 of the UTF-8
 * key text, and returns UTF-8 text. Bad hex, a wrong key or bad padding throws to the caller.
 */
package com.talvetro.lib.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5 with the MD5 of the key text as key; hex cipher text, UTF-8 plain text.
 */
public final class AesCipher {
	private AesCipher() {
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		final byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(digest, "AES"));
		return cipher;
	}

	public static String decrypt(String key, String data) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(HexUtil.fromHex(data.trim())), "UTF-8");
	}
}
