/*
 * Collects card images for Select_Image_Activity: a parsed response with a non-null info list is
 * appended to owner.imageInfos, and owner.showCardImages(0) runs after every outcome, whether
 * success, empty or failure, so the screen renders whatever imageInfos holds.
 */
package com.quavanor.express;

import com.quavanor.bean.Cards_img_bean;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class SelectImageRequestCallback extends HttpCallback<String> {

    final Select_Image_Activity owner;

    SelectImageRequestCallback(Select_Image_Activity owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        owner.showCardImages(0);
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        super.onSuccess(response);
        Cards_img_bean bean = JsonUtils.fromJson(response.result, Cards_img_bean.class);
        if(bean != null && bean.getData() != null && bean.getData().getInfo() != null && bean.getData().getInfo().size() >= 0) {
            // addAll appends, so items from earlier loads stay ahead of these.
            owner.imageInfos.addAll(bean.getData().getInfo());
            owner.showCardImages(0);
        } else {
            owner.showCardImages(0);
        }
    }
}
