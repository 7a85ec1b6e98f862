/*
 * Opens Products_Activity for the tapped goods row of Brand_List_Activity and passes the item's id
 * with type 1.
 */
package com.quavanor.express;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavanor.bean.Goods_List_Bean;

class BrandItemClickListener implements AdapterView.OnItemClickListener {
    private final Brand_List_Activity activity;

    BrandItemClickListener(Brand_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the size of the loaded info list point to no goods item, such as
        // the loading footer, so they are ignored. With 10 items loaded, a tap at position 10
        // returns here.
        if (position >= activity.goodsListBean.getData().getInfo().size()) {
            return;
        }
        Intent intent = new Intent(activity, Products_Activity.class);
        intent.putExtra("id", ((Goods_List_Bean.Data.Info) activity.goodsListBean.getData().getInfo().get(position)).getId());
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }
}
