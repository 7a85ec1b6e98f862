/*
 * Compares the installed version code with the min_version returned on status "200", and calls
 * checkUpdate with true as its second argument when the app is below it, false otherwise. Status
 * "300" logs the user out, and request failures get only HttpCallback's default handling.
 */
package com.quavanor.express;

import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONObject;

class VersionCheckCallback extends HttpCallback<String> {

	final Tab_card_one owner;

	VersionCheckCallback(Tab_card_one owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		super.onSuccess(response);
		LogUtils.log(response.result);
		JSONObject m;
		String result;
		try {
			m = new JSONObject(response.result);
			result = m.getString("status");
			if ("200".equals(result)) {
				int currentCode = AppUtils.getInstance().getVersionCode(owner);
				// A missing or non-numeric min_version leaves version at 0, so the check falls
				// through to false; for example, code 12 against min_version 15 passes true.
				int version = 0;
				try {
					// The body is parsed again inside its own try, so a bad min_version does not
					// skip the checkUpdate call.
					JSONObject version_j = new JSONObject(response.result);
					version_j = version_j.getJSONObject("data");
					version = Integer.parseInt(version_j
							.getString("min_version"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (currentCode < version) {
					AppUtils.getInstance().checkUpdate(owner, true,
							false);
				} else {
					AppUtils.getInstance().checkUpdate(owner, false,
							false);
				}
			} else if ("300".equals(result)) {
				AppUtils.getInstance().logout2(owner);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
