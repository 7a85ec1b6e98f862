package com.quavanor.express;

import com.quavanor.bean.Phone_bran;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runs off the main thread: reads phone contacts, asks the server which numbers are known, and
 * reports to the handler.
 */
class CheckMobilesTask implements Runnable {

	CheckMobilesTask(Invite_Lianxiren activity) {
		super();
		this.activity = activity;
	}

	final Invite_Lianxiren activity;

	@Override
	public void run() {
		try {
			activity.loadPhoneContacts();
		} catch (Exception e) {
			// Reading contacts can fail and still fall through to the size check below, so -1 may
			// be sent twice.
			activity.handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
		if (Invite_Lianxiren.contacts != null && Invite_Lianxiren.contacts.size() > 0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// all numbers in one parameter, separated by '|'
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < Invite_Lianxiren.contacts.size(); i++) {
				sb.append(Invite_Lianxiren.contacts.get(i).getMobile());
				if (i != Invite_Lianxiren.contacts.size() - 1) {
					sb.append("|");
				}
			}
			LogUtils.log(sb);
			params.add(new BasicNameValuePair("mobiles", sb.toString()));
			params.add(new BasicNameValuePair("uid", App.currentUser.getId()));
			params.add(new BasicNameValuePair("token", AppUtils.getInstance().getDeviceIdentifier(activity)));
			try {
				String result = AppUtils.getInstance().httpPost("https://api.service.example/index.php?c=friend&m=check_mobiles", params);
				LogUtils.log(result);
				Phone_bran pb = JsonUtils.fromJson(result, Phone_bran.class);
				if (pb != null && "200".equals(pb.getStatus()) && pb.getData() != null) {
					// An empty match list is reported as failure (-1), the same as a network
					// error.
					if (pb.getData().size() > 0) {
						activity.matchContacts(pb.getData());
						// Matching and sorting happen here, off the main thread; the handler only
						// redraws.
						activity.sortContacts();
						activity.handler.sendEmptyMessage(0);
					} else {
						activity.handler.sendEmptyMessage(-1);
					}
				} else {
					activity.handler.sendEmptyMessage(-1);
				}
			} catch (Exception e) {
				activity.handler.sendEmptyMessage(-1);
				e.printStackTrace();
			}
		} else {
			activity.handler.sendEmptyMessage(-1);
		}
	}

}
