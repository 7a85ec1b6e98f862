/*
 * Drives MyBiaobaijlFragment2's pull-to-refresh and load-more through loadListFor, asking for 10
 * rows per page in both cases.
 */
package com.quavanor.express.fragment;

import com.quavanor.express.R;
import com.quavanor.util.AppUtils;
import com.quavanor.view.XListView;

/**
 * Pull to refresh and load more for MyBiaobaijlFragment2; load more does nothing when type is
 * 3.
 */
class Fragment2ListListener implements XListView.IXListViewListener {
    final MyBiaobaijlFragment2 fragment;

    Fragment2ListListener(MyBiaobaijlFragment2 paramMyBiaobaijlFragment2) {
        this.fragment = paramMyBiaobaijlFragment2;
    }

    @Override
    public void onLoadMore() {
        if (this.fragment.type != 3) {
            // With no list loaded there is no page count to compare, so setOnLoad(false) is called
            // and nothing is requested.
            if (this.fragment.expressedList == null) {
                this.fragment.listView.setOnLoad(false);
                return;
            }
            if (this.fragment.expressedList.getData().getTotalPages() > this.fragment.expressedList.getData().getNowPages()) {
                // The loaded flag blocks overlapping requests. It is cleared before asking for
                // page nowPages + 1 and set back to true by Fragment2LoadCallback; for example,
                // nowPages 2 of 4 requests page 3.
                if (this.fragment.loaded) {
                    this.fragment.loaded = false;
                    MyBiaobaijlFragment2.loadListFor(this.fragment, 1 + this.fragment.expressedList.getData().getNowPages(), 10);
                }
            } else {
                // At the last page the flag is cleared too, so later load-more calls send nothing
                // until a load reply, such as one from onRefresh, sets it true again.
                if (this.fragment.loaded) {
                    this.fragment.loaded = false;
                }
                this.fragment.listView.setOnLoad(false);
                AppUtils.getInstance().showToastResource(this.fragment.getActivity(), R.string.meiyougengduo);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 and does not check loaded.
        MyBiaobaijlFragment2.loadListFor(this.fragment, 1, 10);
    }
}
