// Stand-in for the Sina Weibo SDK (obfuscated name as called): the SDK's exception.
package com.sina.weibo.sdk.b;

public class c extends RuntimeException {

	public c(String message) {
		super(message);
	}
}
