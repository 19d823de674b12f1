/*
 * Base64-decodes a string, runs the bytes through native decryption, and Base64-decodes the result
 * into text.
 */
package com.selvanix.sdk.utils;

import android.util.Base64;

import com.selvanix.core.c.LogUtils;

public class Encryptor {

	private static final String TAG = "Encryptor";

	static {
		System.loadLibrary("encryptor");
	}

	public static String decryptUrl(String url) {
		try {
			byte[] data = decryption(Base64.decode(url.getBytes(), Base64.DEFAULT));
			return new String(Base64.decode(data, Base64.DEFAULT));
		} catch (IllegalArgumentException e) {
			LogUtils.w(TAG, "decrypt illegal argument!");
			// Malformed Base64 falls back to returning the input unchanged.
			return url;
		}
	}

	public static native byte[] decryption(byte[] data);

}
