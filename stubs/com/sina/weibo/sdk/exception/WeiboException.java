// Stand-in for the Sina Weibo SDK: the SDK's exception.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
