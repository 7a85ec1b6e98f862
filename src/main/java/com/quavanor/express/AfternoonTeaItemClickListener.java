/*
 * Opens the brand list screen for a tapped entry, passing that entry's id and name from the
 * activity's brand data as the "id" and "name" extras.
 */
package com.quavanor.express;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AfternoonTeaItemClickListener implements AdapterView.OnItemClickListener {
	final Afternoon_tea_Activity activity;

	AfternoonTeaItemClickListener(Afternoon_tea_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is ignored and the other positions shift down by one. With three info
		// entries, positions 1 to 3 open entries 0 to 2, and any larger position does nothing.
		if (0 != position && position <= activity.brand.getData().getInfo().size()) {
            Intent intent = new Intent(activity, Brand_List_Activity.class);
            intent.putExtra("id", activity.brand.getData().getInfo()
                    .get(position - 1).getId());
            intent.putExtra("name", activity.brand.getData().getInfo()
                    .get(position - 1).getName());
            activity.startActivity(intent);
		}

	}
}
