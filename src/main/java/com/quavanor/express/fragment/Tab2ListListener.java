/*
 * Drives Tab_two_Fragment1's pull-to-refresh and load-more through loadCards, asking for 10 rows
 * per page in both cases.
 */
package com.quavanor.express.fragment;

import com.quavanor.express.R;
import com.quavanor.util.AppUtils;
import com.quavanor.view.XListView;

class Tab2ListListener implements XListView.IXListViewListener {
    final Tab_two_Fragment1 fragment;

    Tab2ListListener(Tab_two_Fragment1 paramTab_two_Fragment1) {
        this.fragment = paramTab_two_Fragment1;
    }

    @Override
    public void onLoadMore() {
        // With no list yet, setOnLoad(false) is called and nothing is requested.
        if ((this.fragment.cardList == null)) {
            this.fragment.listView.setOnLoad(false);
            return;
        }
        if (this.fragment.cardList.getData().getTotalPages() > this.fragment.cardList.getData().getNowPages()) {
            // loaded is cleared before asking for page nowPages + 1, so a second call made before
            // it is set true again sends nothing; nowPages 1 of 3 requests page 2.
            if (this.fragment.loaded) {
                this.fragment.loaded = false;
                this.fragment.loadCards(1 + this.fragment.cardList.getData().getNowPages(), 10);
            }
        } else {
            if (this.fragment.loaded) {
                this.fragment.loaded = false;
            }
            this.fragment.listView.setOnLoad(false);
            AppUtils.getInstance().showToastResource(this.fragment.getActivity(), R.string.meiyougengduo);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 without checking loaded.
        this.fragment.loadCards(1, 10);
    }
}
