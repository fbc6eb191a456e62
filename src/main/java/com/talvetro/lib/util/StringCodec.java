/*
 * Lazily created singleton around one ParamsCipher built with a fixed key string. encode and
 * decode only delegate, so text must be decoded by this codec, with the same key, to come back.
 */
package com.talvetro.lib.util;

/**
 * Encodes texts kept in local storage (order ids and payloads, the server list) so they are not
 * stored in the clear; decode reverses encode. A ParamsCipher with the codec's own key.
 */
public final class StringCodec {
	private static StringCodec instance;

	private final ParamsCipher cipher = new ParamsCipher("skynet_local_store");

	private StringCodec() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized StringCodec getInstance() {
		if (instance == null) {
			instance = new StringCodec();
		}
		return instance;
	}

	public final String encode(String text) {
		return cipher.encrypt(text);
	}

	public final String decode(String text) {
		return cipher.decrypt(text);
	}
}
