package com.quavanor.express;

import com.quavanor.bean.User_Bean;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;

/**
 * Handles the login reply: a "200" status with data is saved and then chat login starts.
 */
class LoginRequestCallback extends com.lidroid.xutils.d.a.d<String> {
	
	final User_loginActivity owner;

	LoginRequestCallback(User_loginActivity owner) {
		this.owner = owner;
	}

	/**
	 * Network failure: the session is cleared, the loading dialog dismissed and the generic toast
	 * shown.
	 */
	@Override
	public void a(com.lidroid.xutils.c.b_2 exception,
			String msg) {
		AppUtils.getInstance().logout2(owner);
		if (null != owner.loadingDialog && owner.loadingDialog.isShowingDialog()) {
			owner.loadingDialog.dismiss();
		}
		AppUtils.getInstance().showToastResource(owner, R.string.denglushibai);

	}

	@Override
	public void a(
			com.lidroid.xutils.d.e<String> responseInfo) {
		LogUtils.log("onSuccess:" + responseInfo.a);
		User_Bean bean=JsonUtils.fromJson(responseInfo.a, User_Bean.class);
		// All three checks must pass; a missing data field counts as a failure even when the
		// status is "200".
		if(null!=bean&&null!=bean.getData()&&"200".equals(bean.getStatus())){
			App.saveUser(bean);
			owner.loginChatServer();
		}else{
			AppUtils.getInstance().logout2(owner);
			if (null != owner.loadingDialog && owner.loadingDialog.isShowingDialog()) {
				owner.loadingDialog.dismiss();
			}
			// The server's info is shown when the body parsed; if it did not parse, the generic
			// login failure string is shown.
			if (null != bean) {
				AppUtils.getInstance().showToast(owner, bean.getInfo());
			} else {
				AppUtils.getInstance().showToastResource(owner, R.string.denglushibai);
			}
		}
	}
}
