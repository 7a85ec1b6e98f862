/*
 * Opens a detail screen when a tagged view in MyPagerAdapter is clicked. The view's tag is parsed
 * as an int, which must be a decimal integer, and compared with each item's t_id. A match with
 * types 2 starts Products_Activity with the item's sid as "id". Any other types starts
 * Brand_List_Activity with "id" and "name".
 */
package com.quavanor.adapter;

import android.content.Intent;
import android.view.View;

import com.quavanor.express.Brand_List_Activity;
import com.quavanor.express.Products_Activity;
import com.quavanor.util.LogUtils;

class BrandItemClickListener implements View.OnClickListener {
    final MyPagerAdapter adapter;

    BrandItemClickListener(MyPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        // The loop does not stop at a match, so every item sharing the tag's t_id starts its own
        // activity.
        for (int i = 0; i < this.adapter.items.size(); i++) {
            if (this.adapter.items.get(i).getT_id() == Integer.parseInt(v.getTag().toString())) {
                Intent intent;
                if (this.adapter.items.get(i).getTypes() == 2) {
                    LogUtils.log("onClick");
                    intent = new Intent(this.adapter.context, Products_Activity.class);
                    intent.putExtra("id", this.adapter.items.get(i).getSid());
                    this.adapter.context.startActivity(intent);
                } else {
                    intent = new Intent(this.adapter.context, Brand_List_Activity.class);
                    intent.putExtra("id", this.adapter.items.get(i).getSid());
                    intent.putExtra("name", this.adapter.items.get(i).getName());
                    this.adapter.context.startActivity(intent);
                }
            }
        }
    }
}
