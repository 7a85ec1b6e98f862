/*
 * Timer task that posts message 1 to Tab_card_one's handler, but only while a user id is set and
 * the owner is enabled.
 */
package com.quavanor.express;

import java.util.TimerTask;

class StatusPollTask extends TimerTask {
	
	final Tab_card_one owner;

	StatusPollTask(Tab_card_one owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (null != App.currentUser && null != App.currentUser.getId() && !"".equals(App.currentUser.getId()) && owner.enabled) {
			owner.handler.sendEmptyMessage(1);
		}
	}
}
