/*
 * Discards every message, since log has an empty body.
 */
package com.quavanor.util;

public class LogUtils {

	public static void log(Object msg) {
	}
}
