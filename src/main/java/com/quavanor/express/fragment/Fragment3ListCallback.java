/*
 * Handles a page reply for Tab_two_Fragment3's express list, but only while the static
 * Tab_card_two.loggedIn flag is true; otherwise the reply and any failure are ignored. Outcomes go
 * to handleResult as a code and a flag. The code is -8 with true for a loaded page, and the flag
 * is false for the rest: -7 for status "100", -300 for status "300", and -9 for a failure, an
 * unparseable reply or any other status.
 */
package com.quavanor.express.fragment;

import com.quavanor.callbacks.HttpCallback;
import com.quavanor.bean.Express_Bean_list;
import com.quavanor.express.Tab_card_two;
import com.quavanor.util.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class Fragment3ListCallback extends HttpCallback<String> {
    final Tab_two_Fragment3 fragment;
    /**
     * The requested page number; 1 marks a fresh load.
     */
    private final int position;

    Fragment3ListCallback(Tab_two_Fragment3 paramTab_two_Fragment3, int position) {
        super();
        this.fragment = paramTab_two_Fragment3;
        this.position = position;
    }

    @Override
    public void onFailure(HttpException paramHttpException, String paramString) {
        super.onFailure(paramHttpException, paramString);
        if (Tab_card_two.loggedIn) {
            this.fragment.handleResult(-9, false);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> paramResponseInfo) {
        super.onSuccess(paramResponseInfo);
        if (Tab_card_two.loggedIn) {
            Express_Bean_list localExpress_Bean_list = JsonUtils.fromJson(paramResponseInfo.result, Express_Bean_list.class);
            // Each branch checks for null again, so a reply that does not parse falls through to
            // -9.
            if ((localExpress_Bean_list != null) && ("100".equals(localExpress_Bean_list.getStatus()))) {
                this.fragment.handleResult(-7, false);
            } else if ((localExpress_Bean_list != null) && ("200".equals(localExpress_Bean_list.getStatus()))) {
                // The reply replaces the list on page 1, or when the held list, its data or its
                // info is missing or empty. Otherwise the paging fields and cardscount are copied
                // over and the entries appended, so page 2 adds its rows after page 1's.
                if ((1 == this.position) || (this.fragment.expressList == null) || (this.fragment.expressList.getData() == null) || (this.fragment.expressList.getData().getInfo() == null) || (this.fragment.expressList.getData().getInfo().size() < 1)) {
                    this.fragment.expressList = localExpress_Bean_list;
                    this.fragment.handleResult(-8, true);
                    return;
                } else {
                    this.fragment.expressList.getData().setCount(localExpress_Bean_list.getData().getCount());
                    this.fragment.expressList.getData().setListRows(localExpress_Bean_list.getData().getListRows());
                    this.fragment.expressList.getData().setNowPages(localExpress_Bean_list.getData().getNowPages());
                    this.fragment.expressList.getData().setTotalPages(localExpress_Bean_list.getData().getTotalPages());
                    this.fragment.expressList.getData().setCardscount(localExpress_Bean_list.getData().getCardscount());
                    this.fragment.expressList.getData().getInfo().addAll(localExpress_Bean_list.getData().getInfo());
                    this.fragment.handleResult(-8, true);
                }
            } else if ((localExpress_Bean_list != null) && ("300".equals(localExpress_Bean_list.getStatus()))) {
                this.fragment.handleResult(-300, false);
            } else {
                this.fragment.handleResult(-9, false);
            }
        }
    }
}
