/*
 * Applies the results of System_activity's message tasks on the handler's thread, where views may
 * be touched. Each message first marks loading finished through owner.loaded, which
 * SystemListListener checks before requesting another page. It then acts on the code: -1 for an
 * empty list, 0 for a loaded page, -2 for a request failure, -300 for logout, 1 for a finished
 * delete and -3 for a refused delete. Other codes only reset loaded.
 */
package com.quavanor.express;

import android.os.Handler;
import android.os.Message;

import com.quavanor.adapter.SystemMessageAdapter;
import com.quavanor.util.AppUtils;

class SystemHandler extends Handler {

    final System_activity owner;

    SystemHandler(System_activity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Set before the switch so that every message, even an unknown code, releases the load
        // gate.
        owner.loaded = true;
        switch (msg.what) {
            case -1:
                AppUtils.getInstance().showToastResource(owner, R.string.meiyouxiaoxi);
                owner.showState(3);
                owner.retryButton.setText("亲，还没有记录哦~！");
                owner.setEditMode(1);
                break;
            case 0:
                owner.showState(1);
                owner.listView.setOnLoad(true);
                // The adapter is created on the first successful page and reused afterwards, so
                // later pages only swap the list it shows.
                if (owner.messageAdapter == null) {
                    owner.setEditMode(2);
                    owner.messageAdapter = new SystemMessageAdapter(owner, owner.messageBean.getData().getInfo(), owner.editMode);
                    owner.listView.setAdapter(owner.messageAdapter);
                } else {
                    owner.messageAdapter.setMessages(owner.messageBean.getData().getInfo());
                }
                break;
            case -2:
                owner.listView.setOnLoad(false);
                AppUtils.getInstance().showToastResource(owner, R.string.qingqiushibai);
                owner.showState(3);
                owner.retryButton.setText("网络不给力，请稍后重试~！");
                owner.setEditMode(1);
                break;
            case -300:
                // Status "300" from either the fetch or the delete task reaches here and sends the
                // user through logout2.
                AppUtils.getInstance().logout2(owner);
                break;
            case 1:
                owner.listView.setOnLoad(false);
                owner.setEditMode(2);
                owner.showState(1);
                owner.messageAdapter.setMessagesAndMode(owner.messageBean.getData().getInfo(), owner.editMode);
                AppUtils.getInstance().showToastResource(owner, R.string.shanchuchenggong);
                // After the last message is deleted, the empty state and its text replace the
                // list.
                if (owner.messageBean.getData().getInfo().size() <= 0) {
                    owner.showState(3);
                    owner.retryButton.setText("亲，还没有记录哦~！");
                }
                break;
            case -3:
                owner.listView.setOnLoad(false);
                owner.setEditMode(2);
                owner.showState(1);
                // On a refused delete the list is redrawn from messageBean, which the delete task
                // left unchanged, with the edit mode reset to 2.
                owner.messageAdapter.setMessagesAndMode(owner.messageBean.getData().getInfo(), owner.editMode);
                AppUtils.getInstance().showToastResource(owner, R.string.shanchushibai);
                break;
            default:
                break;
        }
    }
}
