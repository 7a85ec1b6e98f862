/*
 * Handles the phone login reply for User_loginActivity. Success needs a parsed bean with data and
 * status "200"; the user is then saved and loginChatServer carries the login on. Every other
 * outcome runs logout2, closes the loading dialog if it is showing, and shows a toast.
 */
package com.quavanor.express;

import com.quavanor.bean.User_Bean;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;

class PhoneLoginCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	
	final User_loginActivity owner;

	PhoneLoginCallback(User_loginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException exception,
			String msg) {
		AppUtils.getInstance().logout2(owner);
		if (null != owner.loadingDialog && owner.loadingDialog.checkShowing()) {
			owner.loadingDialog.dismiss();
		}
		AppUtils.getInstance().showToastResource(owner, R.string.denglushibai);

	}

	@Override
	public void onSuccess(
			com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		LogUtils.log("onSuccess:" + responseInfo.result);
		User_Bean bean=JsonUtils.fromJson(responseInfo.result, User_Bean.class);
		if(null!=bean&&null!=bean.getData()&&"200".equals(bean.getStatus())){
			App.saveUser(bean);
			owner.loginChatServer();
		}else{
			AppUtils.getInstance().logout2(owner);
			if (null != owner.loadingDialog && owner.loadingDialog.checkShowing()) {
				owner.loadingDialog.dismiss();
			}
			// A parsed bean with another status shows the server's own info text, while a body
			// that could not be parsed gets the generic resource.
			if (null != bean) {
				AppUtils.getInstance().showToast(owner, bean.getInfo());
			} else {
				AppUtils.getInstance().showToastResource(owner, R.string.denglushibai);
			}
		}
	}
}
