/*
 * Drives paging of a list on Afternoon_tea_Activity. When the list is scrolled to its last row and
 * owner.brand reports more pages than it has loaded, it shows the footer and asks loadGoods for
 * the next page of 10. The owner's loaded flag acts as a gate, so only one request starts until
 * something sets it back to true. On the last page the footer is removed instead.
 */
package com.quavanor.express;

import android.view.View;
import android.widget.AbsListView;

class AfternoonTeaScrollListener implements AbsListView.OnScrollListener {

    final Afternoon_tea_Activity owner;

    AfternoonTeaScrollListener(Afternoon_tea_Activity owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is visible exactly when first plus visible equals total; for example, rows
        // 10 to 19 visible out of 20 gives 10 + 10 = 20.
        if (owner.brand != null && firstVisibleItem + visibleItemCount == totalItemCount) {
            if (owner.brand.getData().getTotalPages() > owner.brand.getData().getNowPages()) {
                if (owner.loaded) {
                    owner.footerView.setVisibility(View.VISIBLE);
                    // The footer is added only when none is attached, so repeated paging does not
                    // stack footers.
                    if (owner.listView.getFooterViewsCount() == 0)
                        owner.listView.addFooterView(owner.footerView);
                    // Cleared before the request so that scroll callbacks arriving during loading
                    // do nothing.
                    owner.loaded = false;
                    owner.loadGoods(owner.brand.getData().getNowPages() + 1, 10);
                }
            } else {
                if (owner.loaded) {
                    try {
                        owner.listView.removeFooterView(owner.footerView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    owner.loaded = false;
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
