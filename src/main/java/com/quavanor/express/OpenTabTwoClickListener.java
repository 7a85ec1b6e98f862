/*
 * Opens Tab_card_two from Tab_card_one when checkLogin returns true. Unlike the card listener, it
 * ignores menuEnabled.
 */
package com.quavanor.express;

import android.content.Intent;
import android.view.View;

class OpenTabTwoClickListener implements View.OnClickListener {
	
	final Tab_card_one owner;

	OpenTabTwoClickListener(Tab_card_one owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.checkLogin()) {
			Intent intent = new Intent(owner, Tab_card_two.class);
			owner.startActivity(intent);
		}
	}
}
