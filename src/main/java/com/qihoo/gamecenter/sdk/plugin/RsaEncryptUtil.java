/*
 * Encrypts bytes with an RSA public key embedded as Base64 text, building the RsaPublicEncryptor
 * on first use. Any failure, whether in building the key or in encrypting, yields null.
 */
package com.qihoo.gamecenter.sdk.plugin;

public final class RsaEncryptUtil {

    private static RsaPublicEncryptor encryptor = null;

    public static byte[] encrypt(byte[] bytes) {
        if (encryptor == null) {
            try {
                byte[] buf = Base64
                		.decode(
                				"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDYVdFA7AueC2diNT/RP+EksTpyv6JLJfT23c2O6TWY0IyLwjGe4VL48GPJhCQcbzzNbEbiMIjVSP0yOilosruoJaxBANLhsODZ5IfRAazGeXxe7rlIvFF8baXubmvL93HUFLvC7bcotE04pol15Aa1jfQzT6jpXZsoXuLPh+vzZwIDAQAB"
                						.getBytes("UTF-8"), 0);
                // If decoding or key parsing throws, encryptor stays null and the next call tries
                // again.
                encryptor = new RsaPublicEncryptor(buf);
            } catch (Exception e) {
            }

        }

        if (encryptor != null) {
            try {
                return encryptor.encrypt(bytes);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
