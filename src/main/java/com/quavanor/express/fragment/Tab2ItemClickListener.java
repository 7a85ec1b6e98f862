/*
 * Handles a tap on a card in Tab_two_Fragment1's list. A card whose read flag is "1" goes to
 * loadStatus with its id and index. Any other card opens Preview_Express_Activity at once, with
 * type 2 and the card as a serializable extra.
 */
package com.quavanor.express.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavanor.express.App;
import com.quavanor.express.Preview_Express_Activity;

class Tab2ItemClickListener implements AdapterView.OnItemClickListener {
    final Tab_two_Fragment1 fragment;

    Tab2ItemClickListener(Tab_two_Fragment1 paramTab_two_Fragment1) {
        this.fragment = paramTab_two_Fragment1;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Position minus one gives the info index, so position 1 reads element 0.
        if ("1".equals(this.fragment.cardList.getData().getInfo().get(paramInt - 1).getRead())) {
            this.fragment.loadStatus(this.fragment.cardList.getData().getInfo().get(paramInt - 1).getId(), paramInt - 1);
            return;
        }
        // Cleared before each preview launch, both here and in Tab2OpenExpressCallback.
        App.defaultBitmap = null;
        Intent localIntent = new Intent(this.fragment.getActivity(), Preview_Express_Activity.class);
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("express_bean", this.fragment.cardList.getData().getInfo().get(paramInt - 1));
        localIntent.putExtra("type", 2);
        localIntent.putExtras(localBundle);
        this.fragment.startActivity(localIntent);
    }
}
