/*
 * Extracts the "data" claim of a JWT by taking the dot-separated second segment, decoding it from
 * Base64 and parsing it as JSON. Failures are printed and reported as null, not thrown.
 */
package com.zalrilin.paychamp.android;

import org.json.JSONException;
import org.json.JSONObject;

public class JwtDecoder {

	/**
	 * Returns the value's toString, or null when the key is missing.
	 */
	public static String getString(JSONObject json, String key) {
    	String val = null;
    	try {
			val = json.get(key).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return val;
	}
	
	/**
	 * Decodes the data object from a JWT (JSON Web Token).
	 * @param token String encoded token 
	 * @return data JSONObject from within the token
	 */
	public static JSONObject decodeData(String token) {
		JSONObject payloadObject = null;
		JSONObject dataObject = null;
		if (token != null) {
	        try {
				payloadObject = decodePayload(token);
				// Converting "data" to a string and parsing it again accepts either a nested
				// object or a JSON string.
				dataObject = new JSONObject(payloadObject.get("data").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return dataObject;
	}

	static JSONObject decodePayload(String token) throws JSONException {
		// For "aaa.bbb.ccc" this yields "bbb". A token without a dot throws
		// ArrayIndexOutOfBoundsException.
		String payloadBase64 = token.split("\\.")[1];
		String payloadJson = decodeBase64(payloadBase64);
		
		return new JSONObject(payloadJson);
	}

	static String decodeBase64(String payloadBase64) {
		Base64Decoder codec = new Base64Decoder();
		byte[] decodedPayloadBase64 = codec.decode(BaseCodec.getBytesUtf8(payloadBase64));
		// Builds the string with the platform default charset.
		return new String(decodedPayloadBase64);
	}

}
