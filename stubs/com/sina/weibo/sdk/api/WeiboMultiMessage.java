// Stand-in for the Sina Weibo SDK (obfuscated name as called): a message to share (b the image).
package com.sina.weibo.sdk.api;

public class h {

	public ImageObject b;
}
