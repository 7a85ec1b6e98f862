// Stand-in for the Sina Weibo SDK: makes the share API; no Weibo client here, so a share ends in a failed response.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new NoClientShareAPI();
	}

	private static class NoClientShareAPI implements IWeiboShareAPI {

		/** 没有微博客户端可注册 */
		public boolean registerApp() {
			return false;
		}

		/** 没有微博客户端会送回分享结果 */
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			return false;
		}

		/** 分享请求交不出去：发起分享的界面收到失败（2） */
		public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
			if (activity instanceof IWeiboHandler.Response) {
				BaseResponse response = new BaseResponse();
				response.errCode = 2;
				response.errMsg = "未安装微博客户端";
				((IWeiboHandler.Response) activity).onResponse(response);
			}
			return false;
		}
	}
}
