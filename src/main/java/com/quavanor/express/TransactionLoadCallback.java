/*
 * Handles each page reply for the transaction list in MyJiaoyijlActivity. It resets the list's
 * load flag and activity.loaded, then parses the JSON into a Transaction_bean. On status 200 it
 * either replaces activity.transaction or merges the new page into it, then creates or updates the
 * TransactionAdapter. Status 100 shows state 3 with an empty message, 300 logs out, and other
 * statuses keep the shown rows or show state 3 with a retry message.
 */
package com.quavanor.express;

import com.quavanor.adapter.TransactionAdapter;
import com.quavanor.bean.Transaction_bean;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class TransactionLoadCallback extends HttpCallback<String>
{
    final MyJiaoyijlActivity activity;

    /**
     * 1 means the request was a refresh, which replaces the stored data; any other value appends a
     * page.
     */
    private final int type;

    TransactionLoadCallback(
            MyJiaoyijlActivity activity0, int refresh)
    {
        activity = activity0;
        type = refresh;
    }

    @Override
    public void onFailure(HttpException error, String msg)
    {
        super.onFailure(error, msg);
        // A failed request ends this load like a reply does, so paging can start again; rows
        // already shown stay, else the reload button appears.
        activity.listView.setOnLoad(true);
        activity.loaded = true;
        activity.showState(activity.transactionAdapter != null ? 1 : 3);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        super.onSuccess(responseInfo);
        LogUtils.log(responseInfo.result);
        // These flags are reset before parsing, so every path out of onSuccess, including a null
        // parse sent on to onFailure, leaves paging ready for the next request.
        activity.listView.setOnLoad(true);
        activity.loaded = true;
        Transaction_bean transaction = JsonUtils
                .fromJson(responseInfo.result,
                        Transaction_bean.class);
        // fromJson returns null for a body it cannot read, which is handled as a failed request.
        if (transaction == null)
        {
            // The raw body is passed as the message, and onFailure picks the state from whether an
            // adapter already exists.
            onFailure(null, responseInfo.result);
            return;
        }
        if ("200".equals(transaction.getStatus()))
        {
            // The first reply is stored whole even when type is not 1, since there is nothing yet
            // to merge into.
            if (1 == type
                    || activity.transaction == null)
            {
                activity.transaction = transaction;
            }
            else
            {
                // A merge copies the paging fields from the new page and appends its rows. For
                // example, page 1 with 10 rows followed by page 2 with 10 rows gives 20 rows and
                // nowPages 2.
                activity.transaction.getData()
                        .setCount(
                                transaction.getData()
                                        .getCount());
                activity.transaction.getData()
                        .setListRows(
                                transaction.getData()
                                        .getListRows());
                activity.transaction
                        .getData()
                        .setNowPages(
                                transaction.getData()
                                        .getNowPages());
                activity.transaction
                        .getData()
                        .setTotalPages(
                                transaction.getData()
                                        .getTotalPages());
                activity.transaction
                        .getData()
                        .getInfo()
                        .addAll(transaction.getData()
                                .getInfo());
            }
            activity.showState(1);
            // The adapter is built once and attached to the list; later replies pass the grown row
            // list to setItems.
            if (activity.transactionAdapter == null)
            {
                activity.transactionAdapter = new TransactionAdapter(
                        activity,
                        activity.transaction.getData()
                                .getInfo());
                activity.listView
                        .setAdapter(activity.transactionAdapter);
            }
            else
            {
                activity.transactionAdapter
                        .setItems(activity.transaction
                                .getData().getInfo());
            }
        }
        else if ("100".equals(transaction.getStatus()))
        {
            AppUtils.getInstance().showToast(activity,
                    transaction.getInfo());
            // Status 100 shows state 3 even if rows from earlier pages were on screen.
            activity.showState(3);
            activity.emptyText
                    .setText("亲，还没有记录哦~！");
        }
        else if ("300".equals(transaction.getStatus()))
        {
            // Status 300 logs out without changing the list state.
            AppUtils.getInstance().logout2(activity);
        }
        else
        {
            AppUtils.getInstance().showToast(activity,
                    transaction.getInfo());
            // Other statuses keep the list when an adapter exists; otherwise they show state 3
            // with a retry message.
            if (activity.transactionAdapter != null)
            {
                activity.showState(1);
            }
            else
            {
                activity.showState(3);
                activity.emptyText
                        .setText("网络不给力，请稍后重试~！");
            }
        }
    }
}
