package com.quavanor.express;

import com.quavanor.bean.Cards_img_bean;
import com.quavanor.http.HttpCallback;
import com.quavanor.util.JsonUtils;
import com.lidroid.xutils.c.b_2;
import com.lidroid.xutils.d.e;

class SelectImageRequestCallback extends HttpCallback<String> {

    final Select_Image_Activity owner;

    SelectImageRequestCallback(Select_Image_Activity owner) {
        this.owner = owner;
    }

    @Override
    public void a(b_2 error, String msg) {
        super.a(error, msg);
        owner.showCardImages(0);
    }

    @Override
    public void a(e<String> response) {
        super.a(response);
        Cards_img_bean bean = JsonUtils.fromJson(response.a, Cards_img_bean.class);
        if(bean != null && bean.getData() != null && bean.getData().getInfo() != null && bean.getData().getInfo().size() >= 0) {
            owner.imageInfos.addAll(bean.getData().getInfo());
            owner.showCardImages(0);
        } else {
            owner.showCardImages(0);
        }
    }
}
