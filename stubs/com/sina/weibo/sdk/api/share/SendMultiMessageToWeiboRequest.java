// Stand-in for the Sina Weibo SDK (obfuscated name as called): a share request (a transaction, b the message).
package com.sina.weibo.sdk.api.share;

public class h {

	public String a;
	public com.sina.weibo.sdk.api.h b;
}
