/*
 * Connects XListView's pull-to-refresh and load-more gestures to System_activity. Refresh resets
 * the edit mode to 2 and reloads page 1. Load-more requests the next page of 10 only when more
 * pages exist and owner.loaded shows that no request is in flight.
 */
package com.quavanor.express;

import com.quavanor.view.XListView;

class SystemListListener implements XListView.IXListViewListener {

    final System_activity owner;

    SystemListListener(System_activity owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        if (owner.messageBean != null) {
            if (owner.messageBean.getData().getTotalPages() > owner.messageBean.getData().getNowPages()) {
                if (owner.loaded) {
                    // Cleared before loading so repeated gestures do not start duplicate requests;
                    // SystemHandler sets it back to true.
                    owner.loaded = false;
                    owner.loadData(owner.messageBean.getData().getNowPages() + 1, 10);
                }
            } else {
                // On the last page, the first call only clears loaded; a later call made while it
                // is still false turns off the list's loading state.
                if (owner.loaded) {
                    owner.loaded = false;
                } else {
                    owner.listView.setOnLoad(false);
                }
            }
        } else {
            owner.listView.setOnLoad(false);
        }
    }

    @Override
    public void onRefresh() {
        owner.setEditMode(2);
        if (owner.messageAdapter != null) {
            owner.messageAdapter.setMode(owner.editMode);
        }
        owner.loadData(1, 10);
    }
}
