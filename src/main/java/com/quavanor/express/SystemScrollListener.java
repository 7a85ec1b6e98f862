/*
 * A scroll listener for System_activity whose two callbacks both do nothing, so attaching it has
 * no effect; paging is driven by SystemListListener instead.
 */
package com.quavanor.express;

import android.widget.AbsListView;

class SystemScrollListener implements AbsListView.OnScrollListener {

    final System_activity owner;

    SystemScrollListener(System_activity owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
