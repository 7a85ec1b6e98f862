/*
 * Handles a page reply for MyBiaobaijlFragment2's list and maps each outcome to a code passed to
 * handleResult. The codes are 2 for a loaded page, -4 for a network failure, an unparseable reply
 * or an unknown status, -300 for status "300", and a type-dependent code for status "100". A
 * successful first page replaces expressedList, while later pages merge into it. Both failure and
 * success set the fragment's loaded flag back to true, so another load-more may start.
 */
package com.quavanor.express.fragment;

import com.quavanor.bean.Expressed_list_f;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class Fragment2LoadCallback extends HttpCallback<String> {
    final MyBiaobaijlFragment2 fragment;
    /**
     * The page number that was requested; 1 marks a fresh load.
     */
    private final int position;

    Fragment2LoadCallback(MyBiaobaijlFragment2 paramMyBiaobaijlFragment2, int position) {
        super();
        this.fragment = paramMyBiaobaijlFragment2;
        this.position = position;
    }

    @Override
    public void onFailure(HttpException paramHttpException, String paramString) {
        super.onFailure(paramHttpException, paramString);
        this.fragment.loaded = true;
        // A failed request passes false to setOnLoad, while any reply passes true.
        this.fragment.listView.setOnLoad(false);
        this.fragment.handleResult(-4);
    }

    @Override
    public void onSuccess(ResponseInfo<String> paramResponseInfo) {
        super.onSuccess(paramResponseInfo);
        LogUtils.log(paramResponseInfo.result);
        this.fragment.loaded = true;
        this.fragment.listView.setOnLoad(true);
        Expressed_list_f localExpressed_list_f = JsonUtils.fromJson(paramResponseInfo.result, Expressed_list_f.class);
        // A reply that does not parse is reported as a failed load.
        if (localExpressed_list_f == null) {
            this.fragment.handleResult(-4);
        } else if ("200".equals(localExpressed_list_f.getStatus())) {
            // Page 1, or no list yet, replaces the data. Otherwise the pages merge: for example, a
            // reply for page 3 while pages 1 and 2 are held appends its entries and sets nowPages
            // to 3, keeping totalPages current for the next load-more.
            if ((1 == this.position) || (this.fragment.expressedList == null)) {
                this.fragment.expressedList = localExpressed_list_f;
            } else {
                this.fragment.expressedList.getData().setCount(localExpressed_list_f.getData().getCount());
                this.fragment.expressedList.getData().setListRows(localExpressed_list_f.getData().getListRows());
                this.fragment.expressedList.getData().setNowPages(localExpressed_list_f.getData().getNowPages());
                this.fragment.expressedList.getData().setTotalPages(localExpressed_list_f.getData().getTotalPages());
                this.fragment.expressedList.getData().getInfo().addAll(localExpressed_list_f.getData().getInfo());
            }
            this.fragment.handleResult(2);
        } else if ("100".equals(localExpressed_list_f.getStatus())) {
            // Status 100 is reported with a different code for each type, 1, 2 or any other
            // value.
            if (this.fragment.type == 1) {
                this.fragment.handleResult(-3);
            } else if (this.fragment.type == 2) {
                this.fragment.handleResult(-6);
            } else {
                this.fragment.handleResult(-8);
            }
        } else if ("300".equals(localExpressed_list_f.getStatus())) {
            this.fragment.handleResult(-300);
        } else {
            this.fragment.handleResult(-4);
        }
    }
}
