/*
 * Closes Chat_Activity's imagePopup when the listened view is clicked, but only if the popup
 * exists and is showing; otherwise the click does nothing.
 */
package com.quavanor.express;

import android.view.View;

class ChatDismissListener implements View.OnClickListener {
    private final Chat_Activity activity;

    ChatDismissListener(Chat_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.imagePopup != null && activity.imagePopup.isShowing()) {
            activity.imagePopup.dismiss();
        }
    }
}
