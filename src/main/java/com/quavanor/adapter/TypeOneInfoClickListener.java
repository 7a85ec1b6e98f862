/*
 * Opens Expressed_info_Activity for a row whose ordertype is 1, reading the row index from the
 * tapped view's tag set in ExpressAdapter.getView. It passes the adapter's type and the item's
 * orderid and ordertype, and does nothing unless adapter.clickState is 0.
 */
package com.quavanor.adapter;

import android.content.Intent;
import android.view.View;

import com.quavanor.express.Expressed_info_Activity;

class TypeOneInfoClickListener implements View.OnClickListener {
    final ExpressAdapter adapter;

    TypeOneInfoClickListener(ExpressAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.clickState == 0) {
            Intent intent = new Intent(adapter.context, Expressed_info_Activity.class);
            intent.putExtra("type", adapter.type);
            intent.putExtra("orderid", adapter.items.get(Integer.parseInt(view.getTag().toString())).getOrderid());
            intent.putExtra("orderidtype", adapter.items.get(Integer.parseInt(view.getTag().toString())).getOrdertype());
            adapter.context.startActivity(intent);
        }
    }
}
