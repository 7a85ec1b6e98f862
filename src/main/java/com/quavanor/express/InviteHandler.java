package com.quavanor.express;

import android.os.Handler;
import android.os.Message;

import com.quavanor.adapter.InviteAdapter;
import com.quavanor.util.AppUtils;

/**
 * Turns result codes from the contact tasks into UI updates; negative codes are errors or
 * add-friend outcomes, 0 means contacts are ready.
 */
class InviteHandler extends Handler {

	InviteHandler(Invite_Lianxiren activity) {
		super();
		this.activity = activity;
	}

	final Invite_Lianxiren activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -6:
			AppUtils.getInstance().showToastResource(activity, R.string.tianjiashibai);
			break;
		case -5:
			AppUtils.getInstance().showToastResource(activity, R.string.yishihaoyou);
			break;
		case -4:
			AppUtils.getInstance().showToastResource(activity, R.string.yonghubucunzai);
			break;
		case -3:
			AppUtils.getInstance().showToastResource(activity, R.string.tianjiachenggong);
			// The list is sorted again so the changed entry moves to its place before the adapter
			// redraws.
			activity.sortContacts();
			Invite_Lianxiren.adapter.setPhones(Invite_Lianxiren.contacts);
			break;
		case -2:
			activity.setViewState(3);
			AppUtils.getInstance().showToastResource(activity, R.string.wangloubugeili);
			break;
		case -1:
			activity.setViewState(3);
			AppUtils.getInstance().showToastResource(activity, R.string.wangloubugeili);
			break;
		case 0:
			activity.setViewState(1);
			// The adapter is static, so it may outlive this activity and is only reused when
			// present.
			if (Invite_Lianxiren.adapter == null) {
				Invite_Lianxiren.adapter = new InviteAdapter(activity, Invite_Lianxiren.contacts, 1);
				activity.listView.setAdapter(Invite_Lianxiren.adapter);
			} else {
				Invite_Lianxiren.adapter.setPhones(Invite_Lianxiren.contacts);
			}
			break;
		}
	}

}
