/*
 * Opens Anyu_Activity from Tab_card_one, but only when the owner's checkLogin returns true;
 * otherwise the click does nothing here.
 */
package com.quavanor.express;

import android.content.Intent;
import android.view.View;

class OpenAnyuClickListener implements View.OnClickListener {
	
	final Tab_card_one owner;

	OpenAnyuClickListener(Tab_card_one owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.checkLogin()) {
			Intent intent = new Intent(owner, Anyu_Activity.class);
			owner.startActivity(intent);
		}
	}
}
