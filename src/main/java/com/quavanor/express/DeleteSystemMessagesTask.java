/*
 * Sends a delete request for system messages using a blocking httpGet. On status "200" it rebuilds
 * the owner's message list without the positions selected in the adapter. It then signals the
 * owner's handler with 1 on success, -300 on status "300", -3 on other statuses, and -6 on any
 * exception. SystemHandler has no case for -6, so that code only resets its loaded flag.
 */
package com.quavanor.express;

import com.quavanor.bean.System_msseg_Bean;
import com.quavanor.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class DeleteSystemMessagesTask implements Runnable {

    final System_activity owner;
    private final String url;

    DeleteSystemMessagesTask(System_activity owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            String result = AppUtils.getInstance().httpGet(url);
            JSONObject json = new JSONObject(result);
            if ("200".equals(json.getString("status"))) {
                List<System_msseg_Bean.Data.Info> list = new ArrayList<System_msseg_Bean.Data.Info>();
                // Keeps each item whose index is not among the selected positions; for example,
                // items 0 to 4 with 1 and 3 selected leave items 0, 2 and 4, in order.
                for (int i = 0; i < owner.messageBean.getData().getInfo().size(); i++) {
                    boolean keep = true;
                    // The selected positions are read as indexes into the current info list, and
                    // the list is fetched again on each outer pass.
                    List<Integer> selected = owner.messageAdapter.getSelectedPositions();
                    for (int j = 0; j < selected.size(); j++) {
                        if (i == selected.get(j)) {
                            keep = false;
                            break;
                        }
                    }
                    if (keep) {
                        list.add(owner.messageBean.getData().getInfo().get(i));
                    }
                }
                // The trimmed list replaces the old one before message 1 is sent, so the handler
                // redraws from it.
                owner.messageBean.getData().setInfo(list);

                owner.handler.sendEmptyMessage(1);
            } else if ("300".equals(json.getString("status"))) {
                owner.handler.sendEmptyMessage(-300);
            } else {
                owner.handler.sendEmptyMessage(-3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(-6);
        }
    }
}
