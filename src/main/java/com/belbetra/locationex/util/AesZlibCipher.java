/*
 * Wraps a pair of AES ciphers built from one string key: encrypt zlib-compresses and then
 * encrypts, and decrypt reverses that order. If setup fails, the error is printed and the ciphers
 * stay null, after which encrypt and decrypt catch the failure and return null.
 */
package com.belbetra.locationex.util;

import com.belbetra.ols.tools.ZLibUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesZlibCipher {
    private Cipher decryptCipher;
    private Cipher encryptCipher;

    public AesZlibCipher(String key) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            decryptCipher = Cipher.getInstance("AES");
            // Mode 2 is Cipher.DECRYPT_MODE, and mode 1 on the encrypt cipher is ENCRYPT_MODE.
            decryptCipher.init(2, skeySpec);
            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(1, skeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] encrypt(byte[] source) {
        try {
            return encryptCipher.doFinal(ZLibUtils.compress(source));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] decrypt(byte[] source) {
        try {
            return ZLibUtils.decompress(decryptCipher.doFinal(source));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
