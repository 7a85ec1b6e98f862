/*
 * Handles the delete button in Tab_two_Fragment1's popup. It closes the popup and finds the card
 * named by the view's tag. Cards of order type 1 or 2 get the gift dialog instead of being
 * deleted; other cards are deleted at once.
 */
package com.quavanor.express.fragment;

import android.view.View;

import com.quavanor.bean.Express_bean;

class Tab2ButtonClickListener implements View.OnClickListener {
    final Tab_two_Fragment1 fragment;

    Tab2ButtonClickListener(Tab_two_Fragment1 paramTab_two_Fragment1) {
        this.fragment = paramTab_two_Fragment1;
    }

    @Override
    public void onClick(View paramView) {
        if ((this.fragment.popupWindow != null) && (this.fragment.popupWindow.isShowing())) {
            this.fragment.popupWindow.dismiss();
        }
        // The tag text must parse as an int index into cardList's info list.
        int i = Integer.parseInt(paramView.getTag().toString());
        Express_bean localExpress_bean = this.fragment.cardList.getData().getInfo().get(i);
        if ((1 == localExpress_bean.getOrdertype()) || (2 == localExpress_bean.getOrdertype())) {
            this.fragment.showGiftDialog(this.fragment.getActivity(), i);
            return;
        }
        this.fragment.deleteCard(i);
    }
}
