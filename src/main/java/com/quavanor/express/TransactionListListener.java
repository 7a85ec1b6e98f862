/*
 * Refresh and load-more handler for the transaction list in MyJiaoyijlActivity. Refresh reloads
 * page 1. Load-more asks for the next page of 10 only when more pages exist and activity.loaded
 * shows no load in flight. TransactionLoadCallback sets loaded back to true when a request ends.
 */
package com.quavanor.express;

import com.quavanor.util.AppUtils;
import com.quavanor.view.XListView;

class TransactionListListener implements
        XListView.IXListViewListener
{
    final MyJiaoyijlActivity activity;

    TransactionListListener(
            MyJiaoyijlActivity activity0)
    {
        activity = activity0;
    }

    @Override
    public void onLoadMore()
    {
        if (activity.transaction != null)
        {
            // For example, nowPages 2 of totalPages 3 requests page 3; at 3 of 3 the else branch
            // stops loading and shows meiyougengduo.
            if (activity.transaction.getData()
                    .getTotalPages() > activity.transaction
                    .getData().getNowPages())
            {
                // loaded false means a request is still running, so another scroll to the end does
                // nothing.
                if (activity.loaded)
                {
                    activity.loaded = false;
                    activity.loadRecords(
                            activity.transaction
                                    .getData()
                                    .getNowPages() + 1,
                            10);
                }
            }
            else
            {
                if (activity.loaded)
                {
                    // With no pages left, loaded is also set false; it becomes true again only
                    // when a later request, such as a refresh, completes.
                    activity.loaded = false;
                }
                activity.listView.setOnLoad(false);
                AppUtils.getInstance()
                        .showToastResource(activity,
                                R.string.meiyougengduo);
            }
        }
        else
        {
            // With no first page loaded there is nothing to page from, so load-more just turns
            // loading off.
            activity.listView.setOnLoad(false);
        }
    }

    @Override
    public void onRefresh()
    {
        // Refresh does not check loaded, so it can run alongside a load-more request.
        activity.loadRecords(1, 10);
    }
}
