/*
 * Receives each page of a brand's goods list for Brand_List_Activity. The first page becomes
 * goodsListBean and creates the GoodsAdapter. Later pages append their items to the same info list
 * and copy the paging fields, so BrandScrollListener compares against the newest nowPages and
 * totalPages. Only a page with status "200" sets loaded to true, which reopens the scroll gate.
 * Every branch hides the footer.
 */
package com.quavanor.express;

import android.view.View;

import com.quavanor.adapter.GoodsAdapter;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.bean.Goods_List_Bean;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 类名：BrandListCallback
 * 说明：品牌商品列表请求回调
 */
class BrandListCallback extends HttpCallback<String> {
    private final Brand_List_Activity activity;

    BrandListCallback(Brand_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        // The error state and retry text appear only when nothing has been shown yet. If pages are
        // already listed, only the toast appears and the loaded items stay visible.
        if (activity.adapter == null) {
            activity.showState(3);
            activity.refreshButton.setText("网络不给力，请稍后重试~！");
        }
        activity.footerView.setVisibility(View.GONE);
        AppUtils.getInstance().showToastResource(activity, R.string.error);
    }
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        super.onSuccess(responseInfo);
        Goods_List_Bean temp = JsonUtils.fromJson(responseInfo.result, Goods_List_Bean.class);
        if (temp != null && "200".equals(temp.getStatus())) {
            if (activity.goodsListBean == null) {
                activity.goodsListBean = temp;
            } else {
                // When merging, count and the paging values take the new page's values, while info
                // keeps growing. After two pages of 10 items, info holds 20 entries and nowPages
                // is whatever the server sent for the second page.
                activity.goodsListBean.getData().setCount(temp.getData().getCount());
                activity.goodsListBean.getData().getInfo().addAll(temp.getData().getInfo());
                activity.goodsListBean.getData().setListRows(temp.getData().getListRows());
                activity.goodsListBean.getData().setNowPages(temp.getData().getNowPages());
                activity.goodsListBean.getData().setTotalPages(temp.getData().getTotalPages());
            }
            activity.footerView.setVisibility(View.GONE);
            // With loaded set to true, the next scroll to the bottom may request another page.
            activity.loaded = true;
            if (activity.adapter == null) {
                activity.adapter = new GoodsAdapter(activity, activity.goodsListBean.getData().getInfo(), activity.brandName, activity.listView);
                activity.listView.setAdapter(activity.adapter);
            } else {
                // The adapter receives the merged list, so it covers every page loaded so far.
                activity.adapter.setData(activity.goodsListBean.getData().getInfo());
            }
            activity.showState(1);
        } else if (temp != null && "100".equals(temp.getStatus())) {
            // Status "100" means there are no goods. loaded stays false, so scrolling makes no
            // further requests.
            activity.footerView.setVisibility(View.GONE);
            AppUtils.getInstance().showToastResource(activity, R.string.zanwuxiangguanshangpin);
        } else {
            // An unparsable body or an unknown status is handled like a network failure.
            if (activity.adapter == null) {
                activity.showState(3);
                activity.refreshButton.setText("网络不给力，请稍后重试~！");
            }
            activity.footerView.setVisibility(View.GONE);
            AppUtils.getInstance().showToastResource(activity, R.string.error);
        }
    }
}
