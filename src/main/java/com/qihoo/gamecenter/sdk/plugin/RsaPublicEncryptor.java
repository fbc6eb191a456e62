/*
 * Wraps an RSA public key parsed from X.509 DER bytes and encrypts data with PKCS#1 v1.5 padding.
 * The constructor accepts either a complete 162-byte encoding or a bare 140-byte key. For a bare
 * key it prepends the 22-byte X509_HEADER before KeyFactory parses the bytes.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaPublicEncryptor {

    // X.509 SubjectPublicKeyInfo prefix prepended to a bare 140-byte key
    private static final byte[] X509_HEADER ;

    static{
        byte[] header = {48, -127, -97, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1, 5, 0, 3, -127, -115, 0};
        X509_HEADER=header;
    }

    private RSAPublicKey publicKey;

    public RsaPublicEncryptor(byte[] keyBuf) throws NoSuchAlgorithmException, InvalidKeySpecException {

        byte[] pubBuf;
        // 22 header bytes plus 140 key bytes make 162, so both accepted lengths end up as the same
        // 162-byte encoding. Any other length throws RuntimeException before KeyFactory is
        // reached.
        if (keyBuf.length == 162) {
            pubBuf = keyBuf;
        } else if (keyBuf.length == 140) {
            pubBuf = new byte[162];
            int j = 0;
            while (j < X509_HEADER.length) {
                pubBuf[j] = X509_HEADER[j];
                j++;
            }
            // j continues from 22, copying keyBuf[0..139] into pubBuf[22..161].
            for (int i = 0; j < 162; i++, j++) {
                pubBuf[j] = keyBuf[i];
            }
        } else {
            throw new RuntimeException("Invalid Buffer Length: " + keyBuf.length + " of Public Key");
        }

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(pubBuf);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        this.publicKey = (RSAPublicKey) publicKey;
    }

    public final byte[] encrypt(byte[] text) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // A new Cipher is created on every call. PKCS#1 v1.5 limits the input to the key's modulus
        // length minus 11 bytes, and doFinal throws for longer text.
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, this.publicKey);

        return cipher.doFinal(text);
    }
}
