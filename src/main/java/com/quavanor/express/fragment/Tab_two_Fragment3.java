/*
 * Lists the user's cards from the cards/uncardslist endpoint in a paged XListView and reloads page
 * 1 whenever the com.quavanor.express.toudizhong broadcast arrives. loadCards sends the request
 * with a Fragment3ListCallback, which replaces or extends expressList and passes a state code to
 * handleResult; that method sets loaded, switches views with showState and fills the adapter. A
 * delete starts in the long-press popup, goes through Fragment3PopClickListener and, for some
 * order types, a confirmation dialog, and reaches deleteCard, whose Fragment3DeleteCallback
 * removes the entry on success. The receiver is registered in onActivityCreated and unregistered
 * in onDestroy.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavanor.adapter.ExpressAdapter;
import com.quavanor.bean.Express_Bean_list;
import com.quavanor.bean.Express_bean;
import com.quavanor.express.App;
import com.quavanor.express.Preview_Express_Activity;
import com.quavanor.express.R;
import com.quavanor.express.Tab_card_two;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.JsonUtils;
import com.quavanor.view.XListView;
import com.quavanor.view.XListView.IXListViewListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;

public class Tab_two_Fragment3 extends Fragment
{
	ExpressAdapter adapter;
	@ViewInject(R.id.list_pb) private View loadingView;
	@ViewInject(R.id.tab_two_pop)private View popAnchor;
	@ViewInject(R.id.tab_two_list_button3) private TextView emptyText;
	@ViewInject(R.id.tab_two_listview3) XListView listView;
	private View popView;
	/**
	 * Registered in onActivityCreated, then unregistered and set to null in onDestroy.
	 */
	private Myreceiver receiver;
	PopupWindow popupWindow;
	Express_Bean_list expressList;
	boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.tab_two_viewpager3, container, false);
		 ViewUtils.inject(this, view);
		return view;
	}

	/**
	 * The fragment field must be set before registration, as onActivityCreated does; each
	 * broadcast shows the loading view and refetches page 1.
	 */
	public class Myreceiver extends BroadcastReceiver
	{
		Tab_two_Fragment3  fragment;
		@Override
		public void onReceive(Context context, Intent intent)
		{
			fragment.showState(2, 2);
			fragment.loadCards(1,10);
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		receiver = new Myreceiver();
		receiver.fragment = this;
		getActivity().registerReceiver(receiver, new IntentFilter("com.quavanor.express.toudizhong"));
		// Offline starts show the network message and send nothing; otherwise page 1 is fetched
		// behind the loading view.
		if (AppUtils.getInstance().isNetworkUnavailable(getActivity())){
			AppUtils.getInstance().showToast(getActivity(), getResources().getText(R.string.wangluo).toString());
			 showState(3, 1);
		}else{
			 showState(2, 2);
			loadCards(1, 10);
		}
			 // The listeners are attached in both branches, so a pull can retry after an offline
			 // start.
			 listView.setPullRefreshEnable(true);
			 listView.setPullLoadEnable(true);
			 listView.setXListViewListener(new Fragment3ListListener(this));
			 listView.setOnItemClickListener(new Fragment3ItemClickListener(this));
			 listView.setOnItemLongClickListener(new Fragment3ItemLongClickListener(this));
	}
	/**
	 * Refresh reloads page 1. Load-more requests nowPages + 1 only while totalPages is larger and
	 * loaded is true, clearing loaded first. With nowPages 3 and totalPages 3 it ends the loading
	 * state and shows the no-more toast.
	 */
	private class Fragment3ListListener implements IXListViewListener
	{
		final Tab_two_Fragment3 fragment;
		Fragment3ListListener(Tab_two_Fragment3 fg){
			fragment = fg;
		}
		@Override
		public void onRefresh()
		{//刷新
			fragment.loadCards(1, 10);
		}
		@Override
		public void onLoadMore()
		{//加载更多			
			if (expressList != null){
				if (expressList.getData().getTotalPages() > expressList.getData().getNowPages())
				{
					if (loaded){loaded = false;fragment.loadCards(expressList.getData().getNowPages() + 1, 10);}
				}else{
					if (loaded){loaded = false;}
					 listView.setOnLoad(false);
					AppUtils.getInstance().showToastResource(getActivity(), R.string.meiyougengduo);
				}
			}else{ listView.setOnLoad(false);}
		}
	}
	/**
	 * Passes the row's background view and info index to showPopup; returning true keeps an item
	 * click from following.
	 */
	private class Fragment3ItemLongClickListener implements OnItemLongClickListener
	{
		final Tab_two_Fragment3 fragment;
		Fragment3ItemLongClickListener(Tab_two_Fragment3 tbf2){fragment  = tbf2;}
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		{
			View item = view.findViewById(R.id.tab_two_list_item_llbg);
			fragment.showPopup(item, position-1);
			return true;
		}

	}
	/**
	 * Opens the preview with type 7 and the tapped card, without a card id extra; position - 1
	 * maps the row to its info index.
	 */
	private class Fragment3ItemClickListener implements OnItemClickListener
	{
		final Tab_two_Fragment3 fragment;
		Fragment3ItemClickListener(Tab_two_Fragment3 tbf2){fragment  = tbf2;}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			App.defaultBitmap = null;
			Intent intent = new Intent( getActivity(),Preview_Express_Activity.class);
			Bundle build = new Bundle();
			build.putSerializable("express_bean", (Serializable) expressList.getData().getInfo().get(position - 1));
			intent.putExtra("type", 7);
			intent.putExtras(build);
			startActivity(intent);
		}
	}
	/**
	 * State 1 shows the list, 2 the loading view and 3 the empty text; in state 3, msg 2 picks the
	 * no-records text and any other value the network text.
	 */
	public void showState(int state, int msg)
	{
		switch (state)
		{
			case 1://显示list1
				 listView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				 emptyText.setVisibility(View.GONE);
				break;
			case 2://显示loading
				 listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				 emptyText.setVisibility(View.GONE);
				break;
			case 3://显示btn
				 listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				 emptyText.setVisibility(View.VISIBLE);
				if (msg == 2)emptyText.setText("亲，还没有记录哦~！");
				else emptyText.setText("网络不给力，请稍后重试~！");
				break;
			default:
				break;
		}
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Setting receiver to null after unregistering keeps a later onDestroy from unregistering
		// it again.
		if (receiver != null){
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		if (popupWindow != null && popupWindow.isShowing())popupWindow.dismiss();
	}
	/**
	 * -8 means success, -7 no records, -9 failure and -300 log out; loaded is set and isGet passed
	 * to setOnLoad before the switch.
	 */
	void handleResult(int state, boolean isGet)
	{	
		loaded = true;
		 listView.setOnLoad(isGet);		
		switch (state)
		{
			case -9://数据异常请求失败
				// A failure with the list visible keeps it and only shows a toast; otherwise the
				// empty text shows the network message.
				if (listView.getVisibility() == View.VISIBLE)AppUtils.getInstance().showToastResource(getActivity(), R.string.jiazaishibai);
				else showState(3, 1);
				break;
			case -8://数据加载成功
				showState(1, 2);
				if (adapter == null){
					// The adapter is built once in mode 3 and refreshed with setItems afterwards.
					adapter = new ExpressAdapter(getActivity(), expressList.getData().getInfo(),3);
					 listView.setAdapter(adapter);
				}else{
					adapter.setItems(expressList.getData().getInfo());
				}	
				break;
			case -7://没有数据
				showState(3, 2);
				break;
			case -300://注销
				AppUtils.getInstance().logout2(getActivity());
				break;
			default:				break;
		}
	}
	/**加载列表信息**/
	final void loadCards(int pages,int listRows)
	{
		// The query carries the device identifier as token, the current user's uid, the page and
		// the size; the page is handed to the callback.
		HttpRequestHelper.get(null,"https://www.cardapp.example/cards/uncardslist&token=" + AppUtils.getInstance().getDeviceIdentifier(getActivity()) + "&uid=" + App.currentUser.getId() + "&page="
				 + pages + "&size=" +  listRows,new Fragment3ListCallback(this,pages));
	}
	/**
	 * Keeps the requested page number so onSuccess can choose between appending and replacing.
	 */
	private class Fragment3ListCallback extends HttpCallback<String>
	{
		final Tab_two_Fragment3 fragment;
		private final int pages;
		Fragment3ListCallback(Tab_two_Fragment3 fg, int pages){
			fragment = fg;
			this.pages = pages;
		}
		@Override
		public void onFailure(HttpException error, String msg)
		{
			super.onFailure(error, msg);
			// Replies that arrive after the fragment is detached are dropped, so handleResult does
			// not run and loaded keeps its value.
			if (fragment.isAdded())fragment.handleResult(-9, false);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo)
		{
			super.onSuccess(responseInfo);
			if (fragment.isAdded())
			{
				Express_Bean_list tmpList = JsonUtils.fromJson(responseInfo.result, Express_Bean_list.class);
				// "100" means no records, "200" data and "300" log out; any other status or a null
				// parse result is handled as a failure.
				if (tmpList != null && "100".equals(tmpList.getStatus())){
					fragment.handleResult(-7, false);
				}else if (tmpList != null && "200".equals(tmpList.getStatus())){
					// For a page above 1 with rows already held, the counters are copied and the
					// rows appended, so 10 held plus 10 new gives 20; page 1 or an empty list
					// replaces expressList.
					if (1 != pages && fragment.expressList != null && fragment.expressList.getData() != null && fragment.expressList.getData().getInfo() != null && fragment.expressList.getData().getInfo().size() >= 1){
						fragment.expressList.getData().setCount(tmpList.getData().getCount());
						fragment.expressList.getData().setListRows(tmpList.getData().getListRows());
						fragment.expressList.getData().setNowPages(tmpList.getData().getNowPages());
						fragment.expressList.getData().setTotalPages(tmpList.getData().getTotalPages());
						fragment.expressList.getData().getInfo().addAll(tmpList.getData().getInfo());
						fragment.handleResult(-8, true);
					}else{
						fragment.expressList = tmpList;
						fragment.handleResult(-8, true);
					}
				}else if (tmpList != null && "300".equals(tmpList.getStatus())){
					fragment.handleResult(-300, false);
				}else{
					fragment.handleResult(-9, false);
				}
			}
		}
	}
	/**
	 * position must index the current info list; the request sends cardstype 2, and the local list
	 * changes only when Fragment3DeleteCallback gets a "200" status.
	 */
	final void deleteCard(int position)
	{
		String url = "https://www.cardapp.example/cards/cardsdelete&uid=" + App.currentUser.getId() + "&token="
				+ AppUtils.getInstance().getDeviceIdentifier(getActivity()) + "&id=" 
				+ ((Express_bean) expressList.getData().getInfo().get(position)).getId() + "&cardstype=2";
		HttpRequestHelper.get(null,url, new Fragment3DeleteCallback(this,true,getActivity(),position));
	}
	
	/**
	 * Confirm is on the neutral button and cancel on the positive one; an exception while building
	 * or showing is printed and then no dialog is shown.
	 */
	public void showDeleteDialog(Context context, int position) {
		try
		{
			 AlertDialog.Builder  builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setNeutralButton("确定", new Fragment3ConfirmListener(this,builder, position))
			.setPositiveButton("取消", new Fragment3CancelListener(this,builder));
			builder.setMessage(R.string.daiyouliwu);
			 builder.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * A new focusable popup is built for each long press, and its delete view carries the info
	 * index as its tag.
	 */
	public void showPopup(View v,int position) {
		popView = View.inflate(getActivity(), R.layout.tab_two_pop, null);
		View inflate = popView.findViewById(R.id.tab_two_pop_shanchutv);
		inflate.setTag(position);
		inflate.setOnClickListener(new Fragment3PopClickListener(this));
		popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// A row whose top is above its parent gets the popup just below it; screen y 500 with
		// height 100 gives 600. Any other row gets it above, offset by popAnchor's height.
		if(v.getTop()<0){
			popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]+v.getHeight());
		}else{
			popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]-popAnchor.getHeight());
		}
	}

	/**
	 * Retry from the empty text: shows the loading view and reloads page 1.
	 */
	@OnClick(value = {R.id.tab_two_list_button3}) public void onclick(View v){
		switch (v.getId())
		{
			case R.id.tab_two_list_button3:
				showState(2, 2);
				loadCards(1, 10);
				break;
			default:break;
		}
	}
}
