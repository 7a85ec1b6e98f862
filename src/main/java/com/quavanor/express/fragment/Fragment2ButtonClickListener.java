/*
 * Handles the delete button in MyBiaobaijlFragment2's popup. It closes the popup if it is showing,
 * then deletes the entry whose index the clicked view carries as its tag.
 */
package com.quavanor.express.fragment;

import android.view.View;

class Fragment2ButtonClickListener implements View.OnClickListener {
    final MyBiaobaijlFragment2 fragment;

    Fragment2ButtonClickListener(MyBiaobaijlFragment2 paramMyBiaobaijlFragment2) {
        this.fragment = paramMyBiaobaijlFragment2;
    }

    @Override
    public void onClick(View paramView) {
        if ((this.fragment.popupWindow != null) && (this.fragment.popupWindow.isShowing())) {
            this.fragment.popupWindow.dismiss();
        }
        // The tag's text must parse as an int; "3" selects the fourth entry.
        int i = Integer.parseInt(paramView.getTag().toString());
        this.fragment.deleteTicket(i);
    }
}
