package com.quavanor.callbacks;

import com.quavanor.util.AppUtils;

/**
 * Shows the result text as a toast with the owner's context, then calls owner.onCancelled(), which closes
 * the wait dialog.
 */
class ResultCallback implements RequestCallback<String> {
    final HttpCallback owner;

    ResultCallback(HttpCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String content) {
        // 显示提示
        AppUtils.getInstance().showToast(owner.context, content);

        owner.onCancelled();
    }
}
