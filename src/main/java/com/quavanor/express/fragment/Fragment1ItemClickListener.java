/*
 * Opens the detail screen for a tapped row of MyBiaobaijlFragment1. It passes the fragment's type
 * plus 3, an order id type of 2 and the selected entry as a serializable extra.
 */
package com.quavanor.express.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavanor.express.Expressed_info_Activity;

class Fragment1ItemClickListener implements AdapterView.OnItemClickListener {
    final MyBiaobaijlFragment1 fragment;

    Fragment1ItemClickListener(MyBiaobaijlFragment1 paramMyBiaobaijlFragment1) {
        this.fragment = paramMyBiaobaijlFragment1;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        Intent localIntent = new Intent(this.fragment.getActivity(), Expressed_info_Activity.class);
        localIntent.putExtra("type", 3 + this.fragment.type);
        localIntent.putExtra("orderidtype", 2);
        Bundle localBundle = new Bundle();
        // List positions run one above the info index, so tapping position 1 sends info element 0.
        localBundle.putSerializable("expressed", this.fragment.expressedList.getData().getInfo().get(paramInt - 1));
        localIntent.putExtras(localBundle);
        this.fragment.getActivity().startActivity(localIntent);
    }
}
