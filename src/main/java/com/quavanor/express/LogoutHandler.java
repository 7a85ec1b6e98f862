/*
 * Handler for User_infoActivity's logout. Message 0 signs out of both chat services and wipes the
 * user state kept in App and in the "users" preferences. Message -1 only shows a toast, and other
 * codes are ignored.
 */
package com.quavanor.express;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.easemob.chat.EMChatManager;
import com.quavanor.bean.User_Bean;
import com.quavanor.util.AppUtils;

import io.rong.imkit.RongIM;

class LogoutHandler extends Handler {
	
	final User_infoActivity owner;

	LogoutHandler(User_infoActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 情况所有有关的数据
			App.rongConnectState = 0;

			RongIM.getInstance().logout();
			// The local state below is cleared whatever LogoutCallback later reports, because its
			// onError only shows a toast.
			EMChatManager.getInstance().logout(new LogoutCallback(this));

			App.placeholderBitmap = null;
			App.currentUser = new User_Bean.Data();
			App.currentUser.setId("");
			App.currentUser.setCityid("");
			App.configuration = null;
			SharedPreferences sp = owner.getSharedPreferences("users", Context.MODE_PRIVATE);
			// The file is cleared only when it holds an "id" entry; an empty file or one without
			// that entry is left as it is.
			if (null != sp && null != sp.getAll() && sp.getAll().size() > 0
					&& null != sp.getString("id", null)) {
				SharedPreferences.Editor Edit = sp.edit();
				Edit.clear();
				Edit.commit();
			}

			break;
		case -1:
			AppUtils.getInstance().showToastResource(owner, R.string.tuichushibai);
			break;
		}
	}
}
