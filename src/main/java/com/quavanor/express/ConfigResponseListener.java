package com.quavanor.express;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.quavanor.bean.Configuration_Bean;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;

/**
 * 配置请求的回调：保存配置，并通过卡片数广播刷新第二个标签上的角标
 */
class ConfigResponseListener extends RequestCallBack<String> {
	final PageframeActivity activity;

	ConfigResponseListener(PageframeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A failed request is only logged; App.configuration and the badge keep their previous
		// values.
		LogUtils.log(msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.log(responseInfo.result);
		Configuration_Bean configuration = JsonUtils.fromJson(responseInfo.result, Configuration_Bean.class);
		// A body that does not parse, or whose status is not "200", leaves the old configuration
		// in place and sends no broadcast.
		if (configuration != null && "200".equals(configuration.getStatus())) {
			App.configuration = configuration;
			AppUtils.getInstance().sendCardsCountBroadcast(activity, configuration.getCardscount());
		}
	}
}
