// Stand-in for the Sina Weibo SDK (obfuscated name as called): a share response (b 0 done / 1 cancelled / 2 failed, c message).
package com.sina.weibo.sdk.api.share;

public class c {

	public int b;
	public String c;
}
