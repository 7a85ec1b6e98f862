/*
 * Shows the user's card list, loaded page by page, and reloads it after retries, push
 * notifications or an app broadcast. loadCards, deleteCard and loadStatus send GET requests
 * through HttpRequestHelper with callback objects holding this fragment, and applyResult turns a
 * load code into view state and adapter updates. A BroadcastReceiver registered in onCreateView
 * and unregistered in onDestroy listens for JPush notification actions and for the app's own
 * action. It clears the adapter and card list before reloading, so the next success builds a new
 * adapter.
 */
package com.quavanor.express.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quavanor.adapter.ExpressAdapter;
import com.quavanor.bean.Express_Bean_list;
import com.quavanor.bean.Express_bean;
import com.quavanor.express.App;
import com.quavanor.express.R;
import com.quavanor.express.Tab_card_two;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.LogUtils;
import com.quavanor.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

/** 卡片 */
public class Tab_two_Fragment1 extends Fragment {

	@ViewInject(R.id.tab_two_listview1)
	XListView listView;
	boolean loaded = false;
	@ViewInject(R.id.tab_two_list_button1)
	private TextView retryButton;
	@ViewInject(R.id.list_pb)
	private View progressView;
	@ViewInject(R.id.tab_two_pop)
	private View popAnchor;
	Express_Bean_list cardList;
	PopupWindow popupWindow;
	private Myreceiver receiver;
	private View popupView;
	/**
	 * Static so other code can ask for a reload; onResume clears it and reloads page 1.
	 */
	public static boolean needsRefresh;
	ExpressAdapter adapter;

	/**
	 * The card id is read from the entry at this position in cardList, so the list must be loaded
	 * and the position valid. The request is sent with cardstype=1.
	 */
	final void deleteCard(int position) {
		String url = "https://www.api-host.example/cards/cardsdelete"

				+ "&uid="
				+ App.currentUser.getId()
				+ "&token="
				+ AppUtils.getInstance().getDeviceIdentifier(
						getActivity())
				+ "&id="
				+ ((Express_bean) cardList.getData().getInfo()
						.get(position)).getId()
				+ "&cardstype=1";
		LogUtils.log("url:" + url.replaceAll("token=[^&]*", "token=***"));
		HttpRequestHelper.get(null, url,
				new Tab2DeleteCallback(this,

				true, getActivity(),

				position));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Offline start: showState(3, 1) shows the retry button with the network message rather
		// than the empty one.
		if (AppUtils.getInstance().isNetworkUnavailable(getActivity())) {
			AppUtils.getInstance().showToast(
					getActivity(),
					getResources()
							.getText(R.string.wangluo)
							.toString());
			showState(3, 1);

		} else {
			showState(2, 2);
			loadCards(1, 10);
		}
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
			listView.setXListViewListener(new Tab2ListListener
					(this));
			listView.setOnItemClickListener(new Tab2ItemClickListener
					(this));
			listView.setOnItemLongClickListener(new Tab2ItemLongClickListener
					(this));
	}

	/**
	 * Passes way to listView.setOnLoad before checking the code. 0 means success, -1 means empty,
	 * -2 means failure and -300 logs out; other codes only do those first two steps.
	 */
	void applyResult(int code, boolean way) {
		loaded = true;
		listView.setOnLoad(way);
		switch (code) {
		case -300:
			AppUtils.getInstance().logout2(getActivity());
			break;
		case 0:
			showState(1, 2);
			// The count is broadcast only when the whole chain is non-null, so a response without
			// a count still fills the list.
			if (cardList != null && cardList.getData() != null && cardList.getData().getCardscount() != null) {
				AppUtils.getInstance().sendCardsCountBroadcast(getActivity(),
						cardList.getData().getCardscount());
			}

			// A null adapter, which happens on the first load or after the receiver clears it,
			// gets a new ExpressAdapter in mode 1; otherwise only its items are replaced.
			if (adapter == null) {
				adapter = new ExpressAdapter(

				getActivity(),
						cardList.getData().getInfo(), 1);
				listView.setAdapter(adapter);
			} else {
				adapter.setItems(cardList.getData()
						.getInfo());
			}
			break;
		case -1:
			showState(3, 2);
			break;
		case -2:
			// If rows are already visible, a failure only shows a toast; otherwise the retry state
			// uses the network message.
			if (listView.getVisibility() == View.VISIBLE) {
				AppUtils.getInstance().showToastResource(getActivity(), R.string.jiazaishibai);
			} else {
				showState(3, 1);
			}
			break;
		}
	}

	// Lets the load callback reach the private result handler.
	static void applyResultFor(Tab_two_Fragment1 fragment, int code, boolean way) {
		fragment.applyResult(code, way);
	}

	// Lets the item callbacks reach the private status request.
	static void loadStatusFor(Tab_two_Fragment1 fragment, String id, int position) {
		fragment.loadStatus(id, position);
	}

	/**
	 * Requests the status of the card with this id for the current user. Unlike the other
	 * requests, it is sent over http and without a token, and the callback is given the row
	 * position.
	 */
	void loadStatus(String id, final int position) {
		HttpRequestHelper.get(null, "http://www.api-host.example/cards/mycardstatus"
				+ "&id=" + id + "&uid=" + App.currentUser.getId(),
				new Tab2OpenExpressCallback(this,

				position));
	}

	/**
	 * Appends the current time in milliseconds, so repeated reloads of the same page use different
	 * URLs.
	 */
	final void loadCards(int page, int size) {
		String url;
		url = "https://www.api-host.example/cards/mycardslist"

				+ "&token="
				+ AppUtils.getInstance().getDeviceIdentifier(
						getActivity())
				+ "&uid="
				+ App.currentUser.getId()
				+ "&page="
				+ page
				+ "&size="
				+ size
				+ "&time"
				+ System.currentTimeMillis();
		LogUtils.log(url.replaceAll("token=[^&]*", "token=***"));
		HttpRequestHelper.get(null, url,
				new Tab2LoadCallback(this,

				page));

	}

	public void registerCardReceiver() {
		// The null check means repeated calls, such as a second onCreateView, register only one
		// receiver.
		if (receiver == null) {
			receiver = new Myreceiver();
			IntentFilter filter = new IntentFilter();

			filter.addAction(JPushInterface.ACTION_NOTIFICATION_OPENED);

			filter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);

			filter.addAction("com.quavanor.express.shouka");
			filter.addCategory("com.quavanor.express");
			getActivity().registerReceiver(receiver,
					filter);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tab_two_viewpager1, container,

		false);
		ViewUtils.inject(this, v);
		registerCardReceiver();
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Nulled after unregistering, so registerCardReceiver would register again if called
		// later.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needsRefresh) {
			needsRefresh = false;
			showState(2, 2);
			loadCards(1, 10);
		}
	}

	/**
	 * way matters only in state 3: 2 sets the empty-record text and any other value sets the
	 * network text. So showState(3, 2) is used for empty results and showState(3, 1) for failures.
	 */
	public void showState(int state, int way) {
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
			if (way == 2) {
				retryButton.setText("亲，还没有记录哦~！");
			} else {
				retryButton.setText("网络不给力，请稍后重试~！");
			}
			break;

		case 2:
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The neutral button gets a listener holding the position, and the positive button gets one
	 * that only holds the builder. Any exception while building or showing is printed, and no
	 * dialog appears.
	 */
	public void showGiftDialog(Context context, final int position) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setNeutralButton("确定", new Tab2ConfirmDialogListener(this
					, builder, position))
					.setPositiveButton("取消", new Tab2DismissDialogListener(this
							, builder));
			builder.setMessage(R.string.daiyouliwu);
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showPopup(View v, int position) {

		popupView = View.inflate(getActivity(), R.layout.tab_two_pop, null);
		View delete = popupView
				.findViewById(R.id.tab_two_pop_shanchutv);
		delete.setTag(position);
		LogUtils.log(position);
		delete.setOnClickListener(new Tab2ButtonClickListener(this
				));
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];

		v.getLocationOnScreen(location);
		// A negative top puts the popup under the row at its screen y plus its height; otherwise
		// it goes above, raised by the anchor view's height.
		if (v.getTop() < 0) {
			popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]
					+ v.getHeight());
		} else {

			popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]
					- popAnchor.getHeight());
		}
	}

	@OnClick({ R.id.tab_two_list_button1 })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.tab_two_list_button1:
			showState(2, 2);
			loadCards(1, 10);
			break;

		default:
			break;
		}
	}

	public class Myreceiver extends BroadcastReceiver {
		final Tab_two_Fragment1 fragment = Tab_two_Fragment1.this;

		@Override
		public void onReceive(final Context context, Intent intent) {
			// The JSON extra is parsed before the action is checked, so every action needs it. If
			// the text fails to parse or has no "type" key, the JSONException is printed and
			// nothing else runs.
			Bundle bundle = intent.getExtras();
			String str = bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				JSONObject ex = new JSONObject(str);
				String target = ex.getString("type");
				if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
						.getAction())) {

					// A received "gift" notification only asks the user, through a dialog, and
					// only when Tab_card_two.loggedIn is true.
					if ("gift".equals(target)) {
						if (Tab_card_two.loggedIn) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									context);
							builder.setTitle(" 提示");
							builder.setNeutralButton("确定",
									new Tab2ReceiverConfirmListener
											(this, builder));
							builder.setPositiveButton("取消",
									new Tab2ReceiverDismissListener
											(this, builder));
							builder.setMessage("收到一张表白卡！！！是否马上查看");
							builder.show();
						}
					}
				} else if (JPushInterface.ACTION_NOTIFICATION_OPENED
						.equals(intent.getAction())) {
					// An opened "gift" notification resets the adapter and cardList, then reloads
					// page 1, so applyResult builds a new adapter.
					if ("gift".equals(target)) {
						if (Tab_card_two.loggedIn) {
							showState(2, 2);
							adapter = null;
							cardList = null;
							loadCards(1, 10);
						}
					}
				} else if ("com.quavanor.express.shouka".equals(intent.getAction())) {
					showState(2, 2);
					adapter = null;
					cardList = null;
					loadCards(1, 10);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}

	}
}
