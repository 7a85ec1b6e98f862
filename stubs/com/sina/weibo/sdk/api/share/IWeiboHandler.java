// Stand-in for the Sina Weibo SDK: the handler of share responses.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse response);
	}
}
