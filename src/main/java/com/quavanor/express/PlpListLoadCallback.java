/*
 * Handles the bottle list load for PlpListActivity, parsing the body into Bottle_listbean. On
 * "200" it shows state 1, replaces bottleList with the returned data and refreshes the adapter.
 * "300" logs out. A transport failure, a body that doesn't parse or any other status shows state 3
 * with the shuaxin text and a qingqiushibai toast.
 */
package com.quavanor.express;

import com.quavanor.bean.Bottle_listbean;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class PlpListLoadCallback extends HttpCallback<String> {
	final PlpListActivity activity;
	
    PlpListLoadCallback(PlpListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
        LogUtils.log("onFailure:" + msg);
        activity.showState(3, activity.getResources()
                .getText(R.string.shuaxin).toString());
        AppUtils.getInstance().showToastResource(activity, R.string.qingqiushibai);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		super.onSuccess(responseInfo);
        LogUtils.log("onSuccess:" + responseInfo.result);

        Bottle_listbean bean = JsonUtils
                .fromJson(responseInfo.result, Bottle_listbean.class);
        if (bean != null && "200".equals(bean.getStatus())) {
            // 请求成功
            activity.showState(1, null);
            // The list is replaced before refreshAdapter so the adapter redraws from the new data.
            // A "300" reply leaves both the list and the state untouched.
            activity.bottleList = bean.getData();
            activity.refreshAdapter();
        } else if (bean != null && "300".equals(bean.getStatus())) {
            // token失效
            AppUtils.getInstance().logout2(activity);
        } else {
            activity.showState(3, activity
                    .getResources().getText(R.string.shuaxin).toString());
            AppUtils.getInstance().showToastResource(activity, R.string.qingqiushibai);
        }
	}

}
