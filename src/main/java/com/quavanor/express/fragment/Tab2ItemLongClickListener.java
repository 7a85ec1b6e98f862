/*
 * Long-pressing a card in Tab_two_Fragment1 shows the popup anchored at the row's
 * tab_two_list_item_llbg child rather than the whole row, for info index position minus one;
 * returning true consumes the press.
 */
package com.quavanor.express.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.quavanor.express.R;

class Tab2ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Tab_two_Fragment1 fragment;

    Tab2ItemLongClickListener(Tab_two_Fragment1 paramTab_two_Fragment1) {
        this.fragment = paramTab_two_Fragment1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        View localView = paramView.findViewById(R.id.tab_two_list_item_llbg);
        this.fragment.showPopup(localView, paramInt - 1);
        return true;
    }
}
