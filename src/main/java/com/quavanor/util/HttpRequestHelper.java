package com.quavanor.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * xUtils请求封装，结果在主线程回调
 */
public class HttpRequestHelper {

	/**
	 * GET请求，params可为null
	 */
	public static void get(RequestParams params, String url, RequestCallBack<String> callBack) {
		send(HttpMethod.GET, params, url, callBack);
	}

	/**
	 * POST表单请求，含文件参数时按multipart上传
	 */
	public static void post(RequestParams params, String url, RequestCallBack<String> callBack) {
		send(HttpMethod.POST, params, url, callBack);
	}

	public static void send(HttpMethod method, RequestParams params, String url, RequestCallBack<String> callBack) {
		// A new HttpUtils is made for each request, so no settings carry over between calls.
		// HttpUtils takes the url before the params, unlike these helpers.
		new HttpUtils().send(method, url, params, callBack);
	}
}
