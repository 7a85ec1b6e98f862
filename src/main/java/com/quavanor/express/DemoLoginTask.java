package com.quavanor.express;

/**
 * Runs the demo login and only prints any exception.
 */
class DemoLoginTask implements Runnable {

	DemoLoginTask(Long_ceshi activity) {
		super();
		this.activity = activity;
	}

	final Long_ceshi activity;

	@Override
	public void run() {
		try {
			// Exceptions from demoLogin are printed and not passed on to the thread.
			activity.demoLogin();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
