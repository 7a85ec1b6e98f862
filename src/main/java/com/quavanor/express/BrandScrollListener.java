/*
 * Drives paging for Brand_List_Activity. When the last row of the list is on screen and the server
 * reports more pages than have been loaded, it shows the loading footer and asks for the next page
 * of 10. onScroll fires many times, and the shared loaded flag stops a second request from
 * starting before BrandListCallback answers.
 */
package com.quavanor.express;

import android.view.View;
import android.widget.AbsListView;

/**
 * 品牌
 */
class BrandScrollListener implements AbsListView.OnScrollListener {
    private final Brand_List_Activity activity;

    BrandScrollListener(Brand_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Bottom test: with firstVisibleItem 5, visibleItemCount 6 and totalItemCount 11, 5 + 6 =
        // 11, so the last row is visible. Once the footer is added, totalItemCount includes it.
        if (activity.goodsListBean!=null && firstVisibleItem+visibleItemCount==totalItemCount) {
            if (activity.goodsListBean.getData().getTotalPages()>activity.goodsListBean.getData().getNowPages()) {
                // loaded is a gate: true means a request may start. It is cleared before
                // fetching and reopened by BrandListCallback.
                if (activity.loaded) {
                    activity.footerView.setVisibility(View.VISIBLE);
                    // The footer is added only once. Later pages just make it visible again.
                    if (activity.listView.getFooterViewsCount() == 0)
                        activity.listView.addFooterView(activity.footerView);
                    activity.loaded = false;
                    // The next page number is nowPages plus one, so page 3 is requested after page
                    // 2.
                    activity.fetchGoods(activity.goodsListBean.getData().getNowPages()+1, 10);
                }
            } else {
                // On the last page the gate is closed, and only a later successful callback sets
                // it to true again.
                if (activity.loaded) {
                    activity.loaded = false;
                }
            }
        }
    }
}
