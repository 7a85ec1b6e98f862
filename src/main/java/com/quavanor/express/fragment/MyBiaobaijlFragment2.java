/*
 * Shows the same kind of ticket list as its sibling fragment but requests it with ordertype=1, and
 * handles its own set of result codes. onCreateView injects the views; onActivityCreated reads
 * "type", shows progress and loads page 1 of 10 when online. Loads and deletes are sent through
 * HttpRequestHelper with callbacks holding this fragment. handleResult turns codes into view
 * states and creates the adapter on the first success. A long-press popup offers deletion.
 */
package com.quavanor.express.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavanor.adapter.BiaobaiListAdapter;
import com.quavanor.bean.Expressed_info_f;
import com.quavanor.bean.Expressed_list_f;
import com.quavanor.express.App;
import com.quavanor.express.R;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyBiaobaijlFragment2 extends Fragment {

	@ViewInject(R.id.mybiaobaijl_listview2)
	XListView listView;
	@ViewInject(R.id.list_pb)
	private View progressView;
	@ViewInject(R.id.mybiaobaiquan_list_button2)
	private TextView retryButton;
	@ViewInject(R.id.tab_two_pop)
	private View popAnchor;
	PopupWindow popupWindow;
	BiaobaiListAdapter adapter;
	int type;
	boolean loaded = false;
	Expressed_list_f expressedList;
	private View popupView;

	/**
	 * Types 1 and 2 send page and size, while type 3 sends neither; other types leave the URL
	 * empty. Unlike the other list requests here, this URL is not logged.
	 */
	private void loadList(int page, int size) {
		String url = "";
		if (type == 1)
			url = "https://www.api-host.example/cards/myticketslist"

					+ "&token="
					+ AppUtils.getInstance().getDeviceIdentifier(
							getActivity())
					+ "&uid="
					+ App.currentUser.getId()
					+ "&page="
					+ page
					+ "&size="
					+ size
					+ "&ordertype=1"
					+ "&time"
					+ System.currentTimeMillis();
		else if (type == 2)
			url = "https://www.api-host.example/cards/youticketslist"

					+ "&token="
					+ AppUtils.getInstance().getDeviceIdentifier(
							getActivity())
					+ "&uid="
					+ App.currentUser.getId()
					+ "&page="
					+ page
					+ "&size="
					+ size
					+ "&ordertype=1";
		else if (type == 3)
			url = "https://www.api-host.example/cards/unticketslist"

					+ "&token="
					+ AppUtils.getInstance().getDeviceIdentifier(
							getActivity())
					+ "&uid="
					+ App.currentUser.getId()
					+ "&ordertype=1";

		HttpRequestHelper.get(null, url,
				new Fragment2LoadCallback(this,

				page));
	}

	// Lets the list callbacks reach the private loader.
	static void loadListFor(MyBiaobaijlFragment2 fragment, int page, int size) {
		fragment.loadList(page, size);
	}

	/**
	 * The id is taken from the info entry at this position, cast to Expressed_info_f.Data. It
	 * throws if nothing is loaded yet or the position is out of range.
	 */
	final void deleteTicket(final int position) {
		String url = "https://www.api-host.example/cards/ticketdelete"


				+ "&uid="
				+ App.currentUser.getId()
				+ "&ordertype=1"
				+ "&tickettype="
				+ type
				+ "&token="
				+ AppUtils.getInstance().getDeviceIdentifier(
						getActivity())
				+ "&id="
				+ ((Expressed_info_f.Data) expressedList.getData().getInfo().get(position))
						.getTicketsid();

		HttpRequestHelper.get(null, url,
				new Fragment2DeleteCallback(this
						, true, getActivity(),

				position));
	}

	/**
	 * -300 logs out. -8, -6 and -3 are empty results shown on the retry button, -4 is a load
	 * failure, 2 is success, and 9 and -9 are delete outcomes. Unlisted codes are ignored.
	 */
	final void handleResult(int code) {
		switch (code) {
		case -300:
			AppUtils.getInstance().logout2(getActivity());
			break;
		case -8:
			retryButton.setText("无未送出电影记录~！");
			showState(3);

			break;
		case -6:
			retryButton.setText("无送出电影记录~！");
			showState(3);

			break;
		case -4:
			retryButton.setText("网络不给力，请稍后重试~！");
			// With rows already shown, a failure only raises a toast, so the old data stays on
			// screen.
			if (listView.getVisibility() == View.VISIBLE) {
				AppUtils.getInstance().showToastResource(getActivity(), R.string.jiazaishibai);
			} else {
				showState(3);
			}

			break;
		case -3:

			showState(3);
			retryButton.setText("无收到电影记录~！");
			break;
		case 2:
			// Mode 2 uses the four-argument constructor; after the first success, the same adapter
			// gets the new list through setFriends.
			if (adapter == null) {
				adapter = new BiaobaiListAdapter(

				getActivity(), expressedList.getData()
						.getInfo(), 2, type);
				listView.setAdapter(adapter);
			} else {
				adapter.setFriends(expressedList.getData().getInfo());
			}
			showState(1);

			break;
		case 9:
			AppUtils.getInstance().showToastResource(getActivity(),
					R.string.shanchuchenggong);
			// Relies on an adapter created by an earlier code 2; otherwise adapter is null here.
			adapter.setFriends(expressedList.getData().getInfo());
			showState(1);

			break;
		case -9:
			AppUtils.getInstance().showToastResource(getActivity(),
					R.string.shanchushibai);
			adapter.notifyDataSetChanged();
			showState(1);

			break;
		}

	}

	/**
	 * State 1 shows the list, state 2 the progress view and state 3 the retry button; other values
	 * leave all three as they are.
	 */
	public void showState(int state) {
		switch (state) {

		case 1:
			listView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			break;

		case 3:
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			retryButton.setVisibility(View.VISIBLE);
			break;

		case 2:
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
			break;
		}
	}

	public void showPopup(View v, int position) {

		popupView = View.inflate(getActivity(), R.layout.tab_two_pop, null);
		View delete = popupView
				.findViewById(R.id.tab_two_pop_shanchutv);
		delete.setTag(position);
		delete.setOnClickListener(new Fragment2ButtonClickListener(this
				));
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// A row whose top is above the list gets the popup below it, at its screen y plus its
		// height; otherwise the popup is raised by the anchor's height. For y 300 and height 100,
		// the first case places it at 520 only if… rather at 400.
		if (v.getTop() < 0) {
			popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
					location[1] + v.getHeight());
		} else {

			popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]
					- popAnchor.getHeight());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		// A missing "type" key gives 0, for which loadList builds an empty URL.
		type = getArguments().getInt("type");

		showState(2);
		if (AppUtils.getInstance().isNetworkUnavailable(getActivity())) {
			AppUtils.getInstance().showToastResource(getActivity(),
					R.string.wangluo);
			// The offline case sets no text, so the button keeps whatever text it already has.
			showState(3);

		} else {
			loadList(1, 10);
		}

			// Set whatever the network state, so a later pull can still reload.
			listView.setXListViewListener(new Fragment2ListListener
					(this));
			listView.setOnItemClickListener(new Fragment2ItemClickListener
					(this));
			listView.setOnItemLongClickListener(new Fragment2ItemLongClickListener
					(this));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mybiaobaijl_viewpager2, container,

		false);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onDestroy() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	@OnClick({ R.id.mybiaobaiquan_list_button2 })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.mybiaobaiquan_list_button2:
			// Retrying shows progress and asks again for page 1 with 10 rows.
			showState(2);
			loadList(1, 10);
			break;

		default:
			break;
		}
	}
}
