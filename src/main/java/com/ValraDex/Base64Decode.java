/*
 * Wraps native Base64 encode and decode calls from the base64decode library, which the static
 * initializer loads once.
 */
package com.ValraDex;

public class Base64Decode {
	static {
		System.loadLibrary("base64decode");
	}

	public native String decodeResult(String str); // DecodeBase64

	public native String encodeResult(String str); // EncodeBase64

	/**
	 * Null returns null and an empty string returns an empty string without a native call.
	 */
	public String base64Decode(String str) {
		String result = null;
		if (str == null) {
			result = null;
		} else if (str.length() == 0) {
			result = "";
		} else {
			result = decodeResult(str);
		}
		return result;
	}

	public String base64Encode(String str) {
		String result = null;
		if (str == null) {
			result = null;
		} else if (str.length() == 0) {
			result = "";
		} else {
			result = encodeResult(str);
		}
		return result;
	}
}
