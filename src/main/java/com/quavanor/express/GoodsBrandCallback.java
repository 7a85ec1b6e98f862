package com.quavanor.express;

import android.view.View;

import com.quavanor.adapter.GoodsAdapter;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.bean.Goods_Brand_Bean;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Handles one page of the brand goods list; page 1 replaces the loaded data, any later page
 * appends to it.
 */
class GoodsBrandCallback extends HttpCallback<String> {

	GoodsBrandCallback(Afternoon_tea_Activity parent, int pageIndex) {
		super();
		this.activity = parent;
		this.pageIndex = pageIndex;
	}

	final Afternoon_tea_Activity activity;
	private final int pageIndex;

	@Override
	public void onFailure(HttpException error, String arg1) {
		super.onFailure(error, arg1);
		activity.showState(3);
		activity.refreshButton.setText("网络不给力，请稍后重试~！");
		activity.footerView.setVisibility(View.GONE);
		AppUtils.getInstance().showToastResource(activity, R.string.error);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		super.onSuccess(responseInfo);
		Goods_Brand_Bean bb = JsonUtils.fromJson(responseInfo.result, Goods_Brand_Bean.class);
		if (bb != null && "200".equals(bb.getStatus())) {
			// later pages are appended to the data already loaded
			if (1 != pageIndex && activity.brand != null) {
				// Paging counters come from the newest page so the next request and the end check
				// use current values.
				activity.brand.getData().setCount(bb.getData().getCount());
				activity.brand.getData().setListRows(bb.getData().getListRows());
				activity.brand.getData().setNowPages(bb.getData().getNowPages());
				activity.brand.getData().setTotalPages(bb.getData().getTotalPages());
				// Appending relies on the list from getInfo() being mutable; a duplicate page
				// would be added twice.
				activity.brand.getData().getInfo().addAll(bb.getData().getInfo());
			} else {
				// Also taken when a later page arrives with no earlier data, so that page stands
				// alone.
				activity.brand = bb;
			}
			activity.loaded = true;
			activity.footerView.setVisibility(View.GONE);
			// The adapter is built once and reused, so later pages only hand it the grown list.
			if (activity.adapter == null) {
				activity.adapter = new com.quavanor.adapter.GoodsListAdapter(activity.brand.getData().getInfo(), activity);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.setGoods(activity.brand.getData().getInfo());
			}
			activity.showState(1);
			activity.listView.setVisibility(View.VISIBLE);
		} else if (bb != null && "100".equals(bb.getStatus())) {
			activity.brand = null;
			activity.showState(1);
			activity.listView.setVisibility(View.INVISIBLE);
			activity.footerView.setVisibility(View.GONE);
			AppUtils.getInstance().showToastResource(activity, R.string.zanwuxiangguanshangpin);
		} else {
			activity.showState(3);
			activity.refreshButton.setText("网络不给力，请稍后重试~！");
			activity.footerView.setVisibility(View.GONE);
			AppUtils.getInstance().showToastResource(activity, R.string.error);
		}
	}

}
