/*
 * Opens the detail screen for a tapped row of MyBiaobaijlFragment2, with an order id type of 1 and
 * the selected entry as a serializable extra; MyBiaobaijlFragment1's rows send 2 instead.
 */
package com.quavanor.express.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavanor.express.Expressed_info_Activity;

class Fragment2ItemClickListener implements AdapterView.OnItemClickListener {
    final MyBiaobaijlFragment2 fragment;

    Fragment2ItemClickListener(MyBiaobaijlFragment2 paramMyBiaobaijlFragment2) {
        this.fragment = paramMyBiaobaijlFragment2;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        Intent localIntent = new Intent(this.fragment.getActivity(), Expressed_info_Activity.class);
        // The "type" extra sent is the fragment's type plus 3, so type 1 gives 4.
        localIntent.putExtra("type", 3 + this.fragment.type);
        localIntent.putExtra("orderidtype", 1);
        Bundle localBundle = new Bundle();
        // Position minus one gives the info index, so position 1 sends element 0.
        localBundle.putSerializable("expressed", this.fragment.expressedList.getData().getInfo().get(paramInt - 1));
        localIntent.putExtras(localBundle);
        this.fragment.getActivity().startActivity(localIntent);
    }
}
