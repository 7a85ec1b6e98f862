/*
 * Long-pressing a row in MyBiaobaijlFragment2 shows its popup anchored at the row, for the info
 * index, which is the list position minus one.
 */
package com.quavanor.express.fragment;

import android.view.View;
import android.widget.AdapterView;

class Fragment2ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyBiaobaijlFragment2 fragment;

    Fragment2ItemLongClickListener(MyBiaobaijlFragment2 paramMyBiaobaijlFragment2) {
        this.fragment = paramMyBiaobaijlFragment2;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        this.fragment.showPopup(paramView, paramInt - 1);
        // Returning true consumes the long press.
        return true;
    }
}
