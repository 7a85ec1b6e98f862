// Stand-in for the Sina Weibo SDK (obfuscated name as called): the listener of an API request: a(json) done, a(exception) failed.
package com.sina.weibo.sdk.net;

public interface d {

	void a(String json);

	void a(com.sina.weibo.sdk.b.c e);
}
