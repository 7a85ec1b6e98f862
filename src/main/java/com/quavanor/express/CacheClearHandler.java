/*
 * Updates the cache-size label of Tab_card_four on this Handler's thread: message 1 shows the
 * current owner.cacheSize, and message 0 toasts the amount just cleared, resets the size to zero
 * and shows it.
 */
package com.quavanor.express;

import android.os.Handler;
import android.os.Message;

import com.quavanor.util.AppUtils;

class CacheClearHandler extends Handler {

    final Tab_card_four owner;

    CacheClearHandler(Tab_card_four tab_card_four) {
        owner = tab_card_four;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The toast text must be built before cacheSize is zeroed; otherwise it would
                // report the size after clearing.
                AppUtils.getInstance().showToast(owner, "共清除" + owner.formatCacheSize() + "缓存~！");
                owner.cacheSize = 0;
                owner.cacheText.setText(owner.formatCacheSize());
                break;
            case 1:
                owner.cacheText.setText(owner.formatCacheSize());
                break;
            default:
                break;
        }
    }
}
