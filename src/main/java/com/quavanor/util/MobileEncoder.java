package com.quavanor.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 下单时加密手机号：以应用密钥做 DES 密钥，结果用 Base64 表示
 */
public class MobileEncoder {
	private String secret;

	public MobileEncoder(String secret) {
		this.secret = secret;
	}

	public String encrypt(String mobile) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec uses the first 8 bytes of the secret and throws if it has fewer.
		cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(secret.getBytes("UTF-8"))));
		// NO_WRAP keeps the result on one line.
		return Base64.encodeToString(cipher.doFinal(mobile.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
