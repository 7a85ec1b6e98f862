package com.quavanor.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * AppUtils持有的服务连接，没有绑定任何服务，回调无需处理
 */
class ServiceConnector implements ServiceConnection {
	/**
	 * The utils argument is not stored, and both callbacks change nothing.
	 */
	ServiceConnector(AppUtils utils) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
