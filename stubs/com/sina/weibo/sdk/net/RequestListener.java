// Stand-in for the Sina Weibo SDK: the listener of an API request: done with the answer's JSON, or failed.
package com.sina.weibo.sdk.net;

public interface RequestListener {

	void onComplete(String json);

	void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e);
}
