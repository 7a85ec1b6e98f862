package com.quavanor.express;

import android.content.Intent;
import android.view.View;

import com.quavanor.express.huanxin.chatuidemo.activity.MainActivity;
import com.quavanor.util.RongConnector;

/**
 * Ignored while the card animation holds menuEnabled false.
 */
class ChatEntryClickListener implements View.OnClickListener {
	
	final Tab_card_one owner;

	ChatEntryClickListener(Tab_card_one owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.menuEnabled) {
			if (owner.checkLogin()) {
				// With rongConnectState exactly 1 the chat screen opens directly; any other state
				// reconnects through RongConnector instead.
				if (App.rongConnectState == 1) {
					Intent intent = new Intent(owner, MainActivity.class);
					owner.startActivity(intent);
				} else {
					RongConnector.connect(true);
				}
			}
		}
	}
}
