/*
 * Wraps a single shared Gson instance to turn a JSON string into an object of a given class.
 */
package com.quavanor.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Gson通讯处理
 */
public class JsonUtils {

	private static final Gson gson = new Gson();

	/**
	 * json序列化解析
	 * 
	 * @param json
	 * @param clazz
	 * @return
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		T basisResponse = null;
		try {
			// Malformed JSON is caught and printed, and null is returned instead.
			basisResponse = gson.fromJson(json, clazz);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return basisResponse;
	}
}
