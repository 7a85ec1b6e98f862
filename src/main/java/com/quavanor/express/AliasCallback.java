package com.quavanor.express;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * Repeats alias binding after a timeout.
 */
class AliasCallback implements TagAliasCallback {

	AliasCallback(LoginHandler handler) {
		super();
		this.handler = handler;
	}

	final LoginHandler handler;

	@Override
	public void gotResult(int code, String arg1, Set<String> arg2) {
		// 6002: setting the alias timed out, try again
		if (6002 == code) {
			// The retry has no limit; it keeps retrying while the timeout code returns.
			handler.bindAlias();
		}
	}

}
