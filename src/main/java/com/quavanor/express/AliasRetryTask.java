package com.quavanor.express;

/**
 * Runs login2 and only prints any exception.
 */
class AliasRetryTask implements Runnable {

	AliasRetryTask(Long_ceshi activity) {
		super();
		this.activity = activity;
	}

	final Long_ceshi activity;

	@Override
	public void run() {
		try {
			activity.login2();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
