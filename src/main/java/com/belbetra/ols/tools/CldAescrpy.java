package com.belbetra.ols.tools;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of account fields: AES-128/ECB/PKCS5 with the MD5 of the key text as the AES key, Base64
 * text outside. Empty text stays as it is; a failure gives "".
 */
public class CldAescrpy {

	public static String encrypt(String key, String data) {
		if (TextUtils.isEmpty(data) || key == null) {
			return data;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
			return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String decrypt(String key, String data) {
		if (TextUtils.isEmpty(data) || key == null) {
			return data;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
			return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static SecretKeySpec keySpec(String key) throws Exception {
		byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		return new SecretKeySpec(md5, "AES");
	}
}
