package com.quavanor.util;

import com.quavanor.bean.Param;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影接口的一次请求：参数加上 app_key 和 version 拼成查询串，GET 到 baseUrl，返回响应内容
 */
class SignedRequest {
	private String baseUrl;
	private List<Param> params = new ArrayList<Param>();

	SignedRequest(String baseUrl, String appKey, int version) {
		this.baseUrl = baseUrl;
		// app_key and version are always the first two params, so the query always starts with
		// ?app_key=.
		params.add(new Param("app_key", appKey));
		params.add(new Param("version", version));
	}

	void addParam(Param param) {
		params.add(param);
	}

	/**
	 * timeout 为连接和读取的超时秒数
	 */
	String execute(int timeout) throws Exception {
		StringBuilder url = new StringBuilder(baseUrl);
		for (int i = 0; i < params.size(); i++) {
			url.append(i == 0 ? "?" : "&").append(params.get(i).key()).append("=").append(params.get(i).urlValue());
		}
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		// Seconds to milliseconds: timeout 10 gives 10000 ms for connecting and 10000 ms for
		// reading.
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, timeout * 1000);
		HttpResponse response = httpClient.execute(new HttpGet(url.toString()));
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
