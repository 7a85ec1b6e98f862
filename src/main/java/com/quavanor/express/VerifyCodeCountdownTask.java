/*
 * Timer task for the code countdown that posts message 2 to the login screen's handler.
 */
package com.quavanor.express;

import java.util.TimerTask;

class VerifyCodeCountdownTask extends TimerTask {
	
	final User_loginActivity owner;

	VerifyCodeCountdownTask(User_loginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(2);
	}
}
