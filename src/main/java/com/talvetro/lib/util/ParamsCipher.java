/*
 * Each instance derives an 8-byte DES key from the first half of the key text's MD5 and the IV
 * from the second half. It then encrypts UTF-8 text to lower-case hex and back. Any failure
 * returns null instead of throwing.
 */
package com.talvetro.lib.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric cipher for short texts (item params, stored passwords, the "01" address format):
 * DES/CBC/PKCS5 with key and IV taken from the MD5 of the key text, UTF-8 text, hex cipher text.
 * encrypt and decrypt give null when the input cannot be handled.
 */
public final class ParamsCipher {
	private final byte[] key;
	private final byte[] iv;

	public ParamsCipher(String key) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes("UTF-8"));
		} catch (Exception e) {
			digest = new byte[16];
		}
		this.key = new byte[8];
		this.iv = new byte[8];
		System.arraycopy(digest, 0, this.key, 0, 8);
		System.arraycopy(digest, 8, this.iv, 0, 8);
	}

	/**
	 * A new Cipher is built on every call, so no Cipher state is kept between calls.
	 */
	private Cipher cipher(int mode) throws Exception {
		final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "DES"), new IvParameterSpec(iv));
		return cipher;
	}

	public final String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			// Example: 5 bytes of UTF-8 pad to one 8-byte block, which gives 16 hex characters.
			return HexUtil.toHex(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}

	public final String decrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			// Surrounding whitespace is trimmed first. Odd-length or non-hex text, a wrong key or
			// bad padding all give null.
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(HexUtil.fromHex(text.trim())), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
