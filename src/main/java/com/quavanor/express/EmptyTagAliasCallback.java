/*
 * Push tag and alias callback for the login screen; it receives the result and does nothing with
 * it.
 */
package com.quavanor.express;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class EmptyTagAliasCallback implements TagAliasCallback {
	final User_loginActivity owner;

	EmptyTagAliasCallback(User_loginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void gotResult(int arg0, String arg1, Set<String> arg2) {
	}
}
