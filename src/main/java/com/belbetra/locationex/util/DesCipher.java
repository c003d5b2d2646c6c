/*
 * Encrypts strings with Triple DES and returns the ciphertext as lowercase hex. The constructor
 * derives one key from the given string's bytes, or from a built-in default when the key is null,
 * and initialises both ciphers. A failure is logged and leaves the ciphers null, after which
 * encrypt returns null.
 */
package com.belbetra.locationex.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DesCipher {

    private Cipher encryptCipher = null;

    private Cipher decryptCipher = null;

    private String algorithm = "DESede";

    public DesCipher(String key) {
        try {
            SecureRandom random = new SecureRandom();
            byte[] bKey;
            if (key == null) {
                bKey = "YOUR_DESEDE_KEY_24_BYTES".getBytes();
            } else {
                bKey = key.getBytes();
            }
            // DESedeKeySpec reads the first 24 bytes and throws if fewer are supplied, so a
            // shorter key ends in the logged-exception path.
            DESedeKeySpec dks = new DESedeKeySpec(bKey);
            SecretKey secretKey = SecretKeyFactory.getInstance(algorithm).generateSecret(dks);
            encryptCipher = Cipher.getInstance(algorithm);
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, random);
            decryptCipher = Cipher.getInstance(algorithm);
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, random);
        } catch (Exception e) {
            LocationUtils.logException(e);
        }
    }

    public DesCipher() {
        this(null);
    }

    public String encrypt(String source) {
        // Null and empty inputs are returned unchanged instead of being encrypted.
        if (source == null || source.length() == 0) {
            return source;
        }
        String text = null;
        try {
            byte[] sourceBytes = source.getBytes();
            byte[] encryptedBytes = encryptCipher.doFinal(sourceBytes);
            text = toHex(encryptedBytes);
        } catch (Exception e) {
            LocationUtils.logException(e);
        }
        return text;
    }

    private String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = bytes.length; i < len; i++) {
            byte b = bytes[i];
            // Each byte becomes two lowercase hex digits: masking with 0xFF turns -1 into "ff",
            // and 10 gives "a", padded to "0a".
            String str = Integer.toHexString(b & 0xFF);
            if (str.length() == 1) {
                sb.append(String.format("0%s", str));
            } else {
                sb.append(str);
            }
        }
        return sb.toString();
    }
}
