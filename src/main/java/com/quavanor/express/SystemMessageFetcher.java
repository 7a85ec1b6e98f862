/*
 * Loads one page of system messages with a blocking httpGet, parses it with Gson into
 * System_msseg_Bean, and merges it into owner.messageBean before signalling the owner's handler.
 * Page 1, or the first load, replaces messageBean; later pages copy count, listRows, nowPages and
 * totalPages and append their info items. As a result nowPages follows the last page received, and
 * SystemListListener uses it to choose the next page. The handler codes are 0 for "200", -1 for
 * "100", -300 for "300", and -2 for a null parse, any other status, or an exception.
 */
package com.quavanor.express;

import com.google.gson.Gson;
import com.quavanor.bean.System_msseg_Bean;
import com.quavanor.util.AppUtils;

import java.lang.reflect.Type;

class SystemMessageFetcher implements Runnable {

    final System_activity owner;
    private final int page;
    private final int size;

    SystemMessageFetcher(System_activity owner, int page, int size) {
        this.owner = owner;
        this.page = page;
        this.size = size;
    }

    @Override
    public void run() {
        try {
            String result = AppUtils.getInstance().httpGet("http://www.cards.example/user" + "/systemlist" + "&token=" + AppUtils.getInstance().getDeviceIdentifier(owner)
                    + "&uid=" + App.currentUser.getId() + "&page=" + page + "&size=" + size);

            // The TypeToken subclass carries the full type to Gson.
            Type type = new SystemMessageTypeToken(this).getType();
            Gson gson = new Gson();
            System_msseg_Bean bean = gson.fromJson(result, type);
            if (bean == null) {
                owner.handler.sendEmptyMessage(-2);
            } else {
                if ("200".equals(bean.getStatus())) {
                    // For example, page 2 arriving while 10 items are held leaves 20 items and
                    // page 2's paging fields.
                    if (1 == page || owner.messageBean == null) {
                        owner.messageBean = bean;
                    } else {
                        owner.messageBean.getData().setCount(bean.getData().getCount());
                        owner.messageBean.getData().setListRows(bean.getData().getListRows());
                        owner.messageBean.getData().setNowPages(bean.getData().getNowPages());
                        owner.messageBean.getData().setTotalPages(bean.getData().getTotalPages());
                        owner.messageBean.getData().getInfo().addAll(bean.getData().getInfo());
                    }
                    owner.handler.sendEmptyMessage(0);
                } else if ("100".equals(bean.getStatus())) {
                    owner.handler.sendEmptyMessage(-1);
                } else if ("300".equals(bean.getStatus())) {
                    owner.handler.sendEmptyMessage(-300);
                } else {
                    owner.handler.sendEmptyMessage(-2);
                }
            }
        } catch (Exception e) {
            // Network errors, parse errors and missing nested data all end up here and are
            // reported as -2.
            owner.handler.sendEmptyMessage(-2);
            e.printStackTrace();
        }
    }
}
