/*
 * Handles a page reply for Tab_two_Fragment1's card list, but only while Tab_card_two.loggedIn is
 * true; otherwise nothing reaches the fragment, although a successful reply is still logged first.
 * Outcomes go to applyResult as a code and a flag. The code is 0 with true for a loaded page, and
 * the flag is false for the rest: -1 for status "100", -300 for status "300", and -2 for a network
 * failure, an unparseable reply or any other status.
 */
package com.quavanor.express.fragment;

import com.quavanor.bean.Express_Bean_list;
import com.quavanor.express.Tab_card_two;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class Tab2LoadCallback extends HttpCallback<String> {
    final Tab_two_Fragment1 fragment;
    /**
     * The requested page number; 1 marks a fresh load.
     */
    private final int position;

    Tab2LoadCallback(Tab_two_Fragment1 paramTab_two_Fragment1, int position) {
        super();
        this.fragment = paramTab_two_Fragment1;
        this.position = position;
    }

    @Override
    public void onFailure(HttpException paramHttpException, String paramString) {
        super.onFailure(paramHttpException, paramString);
        if (Tab_card_two.loggedIn) {
            this.fragment.applyResult(-2, false);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> paramResponseInfo) {
        super.onSuccess(paramResponseInfo);
        LogUtils.log(paramResponseInfo.result);
        if (Tab_card_two.loggedIn) {
            Express_Bean_list localExpress_Bean_list = JsonUtils.fromJson(paramResponseInfo.result, Express_Bean_list.class);
            // Each branch checks for null again, so a reply that does not parse ends in -2.
            if ((localExpress_Bean_list != null) && ("100".equals(localExpress_Bean_list.getStatus()))) {
                this.fragment.applyResult(-1, false);
            } else if ((localExpress_Bean_list != null) && ("200".equals(localExpress_Bean_list.getStatus()))) {
                // Page 1 takes the reply whole, as does a held list that is missing, has no data
                // or info, or is empty. Otherwise the paging fields and cardscount are copied over
                // and the new cards appended, so page 2 lands after page 1's cards.
                if ((1 == this.position) || (this.fragment.cardList == null) || (this.fragment.cardList.getData() == null) || (this.fragment.cardList.getData().getInfo() == null) || (this.fragment.cardList.getData().getInfo().size() < 1)) {
                    this.fragment.cardList = localExpress_Bean_list;
                    this.fragment.applyResult(0, true);
                    return;
                } else {
                    this.fragment.cardList.getData().setCount(localExpress_Bean_list.getData().getCount());
                    this.fragment.cardList.getData().setListRows(localExpress_Bean_list.getData().getListRows());
                    this.fragment.cardList.getData().setNowPages(localExpress_Bean_list.getData().getNowPages());
                    this.fragment.cardList.getData().setTotalPages(localExpress_Bean_list.getData().getTotalPages());
                    this.fragment.cardList.getData().setCardscount(localExpress_Bean_list.getData().getCardscount());
                    this.fragment.cardList.getData().getInfo().addAll(localExpress_Bean_list.getData().getInfo());
                    this.fragment.applyResult(0, true);
                }
            } else if ((localExpress_Bean_list != null) && ("300".equals(localExpress_Bean_list.getStatus()))) {
                this.fragment.applyResult(-300, false);
            } else {
                this.fragment.applyResult(-2, false);
            }
        }
    }
}
