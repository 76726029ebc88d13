package com.cx.ralrilia.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a chat message body: Base64 text of AES (ECB, PKCS5 padding) under the MD5 of the key.
 * A body that is not encrypted makes it throw; the listeners then keep the body as received.
 */
public final class CryptoUtil {

	public static String decrypt(String body, String key) throws Exception {
		// Base64.decode skips the other characters, so a plain JSON body could decrypt to garbage.
		if (!body.matches("[A-Za-z0-9+/=\\s]*")) {
			throw new IllegalArgumentException("not Base64");
		}
		byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
		return new String(cipher.doFinal(Base64.decode(body, Base64.DEFAULT)), "UTF-8");
	}
}
