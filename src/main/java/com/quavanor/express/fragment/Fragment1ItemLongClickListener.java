/*
 * Long-pressing a row in MyBiaobaijlFragment1 shows its popup anchored at the row, for the info
 * index, which is the list position minus one.
 */
package com.quavanor.express.fragment;

import android.view.View;
import android.widget.AdapterView;

class Fragment1ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyBiaobaijlFragment1 fragment;

    Fragment1ItemLongClickListener(MyBiaobaijlFragment1 paramMyBiaobaijlFragment1) {
        this.fragment = paramMyBiaobaijlFragment1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        this.fragment.showPopup(paramView, paramInt - 1);
        // Returning true consumes the long press.
        return true;
    }
}
