/*
 * Selects a bottle from PlpListActivity's list and opens the popup for that row.
 */
package com.quavanor.express;

import android.view.View;
import android.widget.AdapterView;

class PlpListItemClickListener implements AdapterView.OnItemClickListener {
	final PlpListActivity activity;
	
    PlpListItemClickListener(PlpListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
							long id) {
		// Position 0 is skipped and position p maps to bottleList index p - 1. selectedBottle is
		// set before showPopup because the accept and report callbacks read it later.
		if (position > 0 && activity.bottleList != null
				&& activity.bottleList.get(position - 1) != null) {
			activity.selectedBottle = activity.bottleList.get(position - 1);

            activity.showPopup(v);
		}

	}
}
