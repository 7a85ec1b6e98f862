/*
 * Opens the product page for the order's goods, passing the goods id as an int with type 2, or
 * shows a toast when the id is null or empty.
 */
package com.quavanor.express;

import android.content.Intent;
import android.view.View;

import com.quavanor.util.AppUtils;

class OpenProductClickListener implements View.OnClickListener {
	final Expressed_info_Activity activity;

	OpenProductClickListener(Expressed_info_Activity expressed_info_Activity) {
		this.activity = expressed_info_Activity;
	}

	@Override
	public void onClick(View v) {
		// goodsInfo and its data must already have been loaded by ExpressInfoCallback before this
		// runs.
		if (activity.goodsInfo.getData().getGoodsid() != null
				&& !"".equals(activity.goodsInfo.getData().getGoodsid())) {
			Intent prdIntent = new Intent(activity,
					Products_Activity.class);
			prdIntent.putExtra("id", Integer.parseInt(activity.goodsInfo
					.getData().getGoodsid()));
			prdIntent.putExtra("type", 2);
			activity.startActivity(prdIntent);
		} else {
			AppUtils.getInstance().showToastResource(activity,
					R.string.shangpingyixiajia);
		}
	}
}
