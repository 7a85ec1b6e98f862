// Stand-in for the Sina Weibo SDK (obfuscated name as called): the handler of share responses (e.a_2).
package com.sina.weibo.sdk.api.share;

public interface e {

	interface a_2 {
		void a(c response);
	}
}
