/*
 * Handles the server reply to a delete request sent by Tab_two_Fragment3.deleteCard, updating that
 * fragment's list and adapter on success and showing a toast with the outcome.
 */
package com.quavanor.express.fragment;

import android.content.Context;

import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class Fragment3DeleteCallback extends HttpCallback<String>
{
	final Tab_two_Fragment3 fragment;
	private final int position;
	Fragment3DeleteCallback(Tab_two_Fragment3 fg,boolean b,Context context,int pos){
		super(b,context);
		fragment = fg;
		position = pos;
	}
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		super.onSuccess(responseInfo);
		try
		{
			JSONObject jsonObject = new JSONObject(responseInfo.result);
			String status = jsonObject.getString("status");
			// A "200" status removes the entry at position, which shifts later entries down one
			// index, and hands the shortened list to the adapter; any other status only shows the
			// failure toast.
			if ("200".equals(status)){
				fragment.expressList.getData().getInfo().remove(position);
				AppUtils.getInstance().showToast(fragment.getActivity(), "删除成功~！");
				fragment.adapter.setItems(fragment.expressList.getData().getInfo());
			}
			else{
				AppUtils.getInstance().showToast(fragment.getActivity(), "删除失败~！");
			}
		}
		catch (JSONException e)
		{
			// A reply that is not JSON or has no status field is only logged: no toast is shown
			// and the list is unchanged.
			e.printStackTrace();
		}	
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		super.onFailure(error, msg);
		AppUtils.getInstance().showToast(fragment.getActivity(), "删除失败~！");
	}
}
