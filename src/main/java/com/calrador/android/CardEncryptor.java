package com.calrador.android;

import android.util.Base64;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;

import javax.crypto.Cipher;

/**
 * Card fields leave the device only encrypted, with the gateway's RSA public key (Base64 X.509).
 */
public final class CardEncryptor {

	private CardEncryptor() {
	}

	/**
	 * Returns the value encrypted for the gateway as URL-safe Base64, or null when the key is
	 * missing or unusable.
	 */
	public static String encrypt(String value, String encKey) {
		if (value == null || PaymentUiHelper.isBlank(encKey)) {
			return null;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(encKey, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")),
					Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The device's first IPv4 address that is not a loopback, or "" when there is none.
	 */
	public static String getIpAddress() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
