/*
 * Handles the delete button in MyBiaobaijlFragment1's popup. It closes the popup if it is showing,
 * then deletes the entry whose index the clicked view carries as its tag.
 */
package com.quavanor.express.fragment;

import android.view.View;

class Fragment1ButtonClickListener implements View.OnClickListener {
    final MyBiaobaijlFragment1 fragment;

    Fragment1ButtonClickListener(MyBiaobaijlFragment1 paramMyBiaobaijlFragment1) {
        this.fragment = paramMyBiaobaijlFragment1;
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
