/*
 * Handles the HTTP reply to the phone-code login made from Binding_Activity. On success it stores
 * the user through App.saveUser and passes control to activity.loginIm, and it does not dismiss
 * the loading dialog on that path. Every other outcome, including a network failure, closes the
 * dialog, puts the code button back to state 1 and shows a toast.
 */
package com.quavanor.express;

import com.quavanor.callbacks.HttpCallback;
import com.quavanor.bean.User_Bean;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 类名：BindingLoginCallback
 * 说明：手机验证登录
 */
class BindingLoginCallback extends HttpCallback<String> {
    private final Binding_Activity activity;

    BindingLoginCallback(Binding_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        if (activity.loadingDialog!=null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        activity.setCodeButton(1, "点击获取\n验证码");
        AppUtils.getInstance().showToastResource(activity, R.string.bangdingshibai);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        super.onSuccess(responseInfo);
        try {
            User_Bean bean = JsonUtils.fromJson(responseInfo.result, User_Bean.class);
            // Success needs three things: a parsed bean, non-null data and the status string
            // "200". Anything else goes to the else branch.
            if (bean!= null && bean.getData()!= null && "200".equals(bean.getStatus())) {
                App.saveUser(bean);
                activity.loginIm();
            } else {
                if (activity.loadingDialog!=null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.setCodeButton(1, "点击获取\n验证码");
                // The server's own info text is shown here instead of the generic
                // R.string.bangdingshibai.
                AppUtils.getInstance().showToast(activity, bean.getInfo());
            }
        } catch (Exception e) {
            if (activity.loadingDialog!=null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            activity.setCodeButton(1, "点击获取\n验证码");
            AppUtils.getInstance().showToastResource(activity, R.string.bangdingshibai);
            e.printStackTrace();
        }
    }
}
