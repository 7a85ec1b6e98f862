/*
 * Shows the user's cards from the cards/youcardslist endpoint in a paged XListView with
 * pull-to-refresh, load-more, tap to preview and long-press to delete. onActivityCreated checks
 * the network and calls loadCards. loadCards's callback replaces or extends expressList and passes
 * a state code to handleResult, which sets loaded, switches views through showState and fills the
 * adapter. A long press opens showPopup. Its delete entry either calls deleteCard at once or goes
 * through showDeleteDialog first, and DeleteCallback removes the entry locally when the server
 * confirms.
 */
package com.quavanor.express.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.quavanor.util.LogUtils;
import com.quavanor.view.XListView;
import com.quavanor.view.XListView.IXListViewListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class Tab_two_Fragment2 extends Fragment
{
	/**
	 * Null until the first successful load creates it; after that, loads and DeleteCallback only
	 * call setItems on it.
	 */
	ExpressAdapter adapter;
	@ViewInject(R.id.list_pb) private View loadingView;
	@ViewInject(R.id.tab_two_pop)private View popAnchor;
	@ViewInject(R.id.tab_two_list_button2) private TextView emptyText;
	@ViewInject(R.id.tab_two_listview2) XListView listView;
	private View popView;
	/**
	 * The most recent popup, kept so the delete click and onDestroy can dismiss it.
	 */
	PopupWindow popupWindow;
	/**
	 * Null until the first "200" reply. List-view row p maps to index p - 1 of its info list, and
	 * the popup and delete code use that index directly.
	 */
	Express_Bean_list expressList;
	/**
	 * Set true by every handleResult call and cleared by load-more before it requests a page, so
	 * only one load-more page is requested per handled reply.
	 */
	boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.tab_two_viewpager2, container, false);
		 ViewUtils.inject(this, view);
		return view;
	}

	/**
	 * Opens Preview_Express_Activity with the tapped card, type 6 and the card id; list positions
	 * are offset by one, so position - 1 selects the info entry.
	 */
	private class Fragment2ItemClickListener implements OnItemClickListener
	{
		final Tab_two_Fragment2 fragment;
		Fragment2ItemClickListener(Tab_two_Fragment2 tbf2){fragment  = tbf2;}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			App.defaultBitmap = null;
			Intent intent = new Intent(getActivity(), Preview_Express_Activity.class);
			Bundle build = new Bundle();
			build.putSerializable("express_bean", (Serializable) expressList.getData().getInfo().get(position - 1));
			intent.putExtra("type", 6);
			intent.putExtra("cardsid", expressList.getData().getInfo().get(position - 1).getId());
			intent.putExtras(build);
			startActivity(intent);
		}
	}
	/**
	 * Refresh always asks for page 1, so the callback replaces expressList instead of appending.
	 */
	private class Fragment2ListListener implements IXListViewListener
	{
		final Tab_two_Fragment2 fragment;
		Fragment2ListListener(Tab_two_Fragment2 fg){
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
			// With nowPages 1 and totalPages 3, load-more requests page 2. When nowPages equals
			// totalPages it ends the loading state and shows the no-more toast. Before any data
			// has loaded, it only ends the loading state.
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
	 * Passes the row's background view and its info index to showPopup; returning true consumes
	 * the long press, so no item click follows.
	 */
	private class Fragment2ItemLongClickListener implements OnItemLongClickListener
	{
		final Tab_two_Fragment2 fragment;
		Fragment2ItemLongClickListener(Tab_two_Fragment2 tbf2){fragment  = tbf2;}
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		{
			View item = view.findViewById(R.id.tab_two_list_item_llbg);
			fragment.showPopup(item, position-1);
			return true;
		}

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Without a network it shows the empty text with the network message and sends no request;
		// otherwise it shows the loading view and fetches page 1.
		if (AppUtils.getInstance().isNetworkUnavailable(getActivity())){
			AppUtils.getInstance().showToast(getActivity(), this.getResources().getText(R.string.wangluo).toString());
			 showState(3, 1);
		}else{
			 showState(2, 2);
			loadCards(1, 10);
		}
			 // The listeners are attached in both branches, so a pull can still retry after an
			 // offline start.
			 listView.setPullRefreshEnable(true);
			 listView.setPullLoadEnable(true);
			 listView.setXListViewListener(new Fragment2ListListener(this));
			 listView.setOnItemClickListener(new Fragment2ItemClickListener(this));
			 listView.setOnItemLongClickListener(new Fragment2ItemLongClickListener(this));
	}
	/**
	 * State 1 shows the list, 2 the loading view and 3 the empty text, each hiding the other two;
	 * any other state changes nothing. msg only matters in state 3, where 2 gives the no-records
	 * text and any other value gives the network text.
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
		if (popupWindow != null && popupWindow.isShowing())popupWindow.dismiss();
	}
	/**
	 * Every handled reply ends here; loaded is marked and isGet is passed to setOnLoad before the
	 * state code is switched on.
	 */
	private void handleResult(int state, boolean isGet)
	{
		loaded = true;
		 listView.setOnLoad(isGet);		
		switch (state)
		{
			case 1://数据加载成功
				showState(1, 2);
				// The adapter is built once in mode 2 over the info list and reused afterwards.
				if (adapter == null){
					adapter = new ExpressAdapter(getActivity(), expressList.getData().getInfo(),2);
					 listView.setAdapter(adapter);
				}else{
					adapter.setItems(expressList.getData().getInfo());
				}				break;
			case -3://没有数据
				showState(3, 2);
				break;
			case -4://数据异常请求失败
				// A failure while a list is on screen keeps that list and only shows a toast; with
				// nothing shown, it switches to the empty text with the network message.
				if (listView.getVisibility() == View.VISIBLE)AppUtils.getInstance().showToastResource(getActivity(), R.string.jiazaishibai);
				else showState(3, 1);
				break;
			case -300://注销
				AppUtils.getInstance().logout2(getActivity());
				break;
			default:				break;
		}
	}
	/**加载列表信息
	 * <br/>pages页码
	 * <br/>listRows数量**/
	final void loadCards(final int pages, int listRows)
	{
		String token = AppUtils.getInstance().getDeviceIdentifier(getActivity());
		// For uid 7, page 2 and 10 rows the query is "&uid=7&page=2&size=10".
		String query = "&uid=" + App.currentUser.getId() + "&page="
				 + pages + "&size=" +  listRows;
		String url = "https://www.cardapp.example/cards/youcardslist&token=" + token + query;
		// the token is masked in the log
		LogUtils.log("https://www.cardapp.example/cards/youcardslist&token=***" + query);
		HttpRequestHelper.get(null,url, new HttpCallback<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				super.onSuccess(responseInfo);
				LogUtils.log(responseInfo.result);
				// Replies that arrive while Tab_card_two.loggedIn is false skip handleResult, so
				// loaded and the views are left as they were; the failure path at the end of the
				// callback applies the same check.
				if (Tab_card_two.loggedIn)
				{
					Express_Bean_list tmpList = JsonUtils.fromJson(responseInfo.result, Express_Bean_list.class);
					// "100" means no records, "200" means data and "300" means log out; any other
					// status, or a null result from JsonUtils, counts as a failure.
					if (tmpList != null && "100".equals(tmpList.getStatus())){
						handleResult(-3, false);
					}else if (tmpList != null && "200".equals(tmpList.getStatus())){
						// A page other than 1 is appended only when a non-empty list is already
						// held: the paging counters are copied and the entries added, so 20 held
						// rows plus a page of 10 gives 30. Page 1, or no usable list, replaces
						// expressList.
						if (1 != pages && expressList != null && expressList.getData() != null && expressList.getData().getInfo() != null && expressList.getData().getInfo().size() >= 1){
							expressList.getData().setCount(tmpList.getData().getCount());
							expressList.getData().setListRows(tmpList.getData().getListRows());
							expressList.getData().setNowPages(tmpList.getData().getNowPages());
							expressList.getData().setTotalPages(tmpList.getData().getTotalPages());
							expressList.getData().getInfo().addAll(tmpList.getData().getInfo());
							handleResult(1, true);
						}else{
							expressList = tmpList;
							handleResult(1, true);
						}												
					}else if (tmpList != null && "300".equals(tmpList.getStatus())){
						handleResult(-300, false);
					}else{
						handleResult(-4, false);
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg)
			{
				super.onFailure(error, msg);
				if (Tab_card_two.loggedIn)handleResult(-4, false);
			}

		});
	}
	 /**
	  * position must be a valid index into the current info list; the request sends the uid, the
	  * token, that card's id and cardstype 2.
	  */
	 void deleteCard(int position)
	{
		String url = "https://www.cardapp.example/cards/cardsdelete&uid=" + App.currentUser.getId() + "&token="
				+ AppUtils.getInstance().getDeviceIdentifier(getActivity()) + "&id=" 
				+ ((Express_bean) expressList.getData().getInfo().get(position)).getId() + "&cardstype=2";
		// The local list changes only in DeleteCallback, after the server replies.
		HttpRequestHelper.get(null,url, new DeleteCallback(true,getActivity(),position));
	}
	private class DeleteCallback extends HttpCallback<String>
	{
		final Tab_two_Fragment2 fragment;
		private final int position;
		DeleteCallback(boolean b,Context context,int pos){
			super(b,context);
			fragment = Tab_two_Fragment2.this;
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
				// A "200" status removes the entry, which shifts later indexes down by one, and
				// refreshes the adapter; any other status shows the failure toast, and a reply
				// that is not JSON is only logged.
				if ("200".equals(status)){
					fragment.expressList.getData().getInfo().remove(position);
					AppUtils.getInstance().showToast(fragment.getActivity(), "删除成功~！");
					adapter.setItems(fragment.expressList.getData().getInfo());
				}
				else{
					AppUtils.getInstance().showToast(fragment.getActivity(), "删除失败~！");
				}
			}
			catch (JSONException e)
			{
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
	/**
	 * Confirm sits on the neutral button and cancel on the positive one. An exception while
	 * building or showing the dialog is printed, and then no dialog appears.
	 */
	public void showDeleteDialog(Context context, int position) {
		try
		{
			 AlertDialog.Builder  builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setNeutralButton("确定", new ConfirmListener(builder, position))
			.setPositiveButton("取消", new CancelListener(builder));
			builder.setMessage(R.string.daiyouliwu);
			 builder.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * A new focusable popup is built for each long press; the delete view's tag carries the info
	 * index for Fragment2PopClickListener.
	 */
	public void showPopup(View v,int position) {
		popView = View.inflate(getActivity(), R.layout.tab_two_pop, null);
		View inflate = popView.findViewById(R.id.tab_two_pop_shanchutv);
		inflate.setTag(position);
		inflate.setOnClickListener(new Fragment2PopClickListener(this));
		popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// When the row's top is above its parent's top, the popup goes just below the row: screen
		// y 300 with height 120 gives 420. Otherwise it sits above the row by popAnchor's height.
		if(v.getTop()<0){
			popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]+v.getHeight());
		}else{
			popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]-popAnchor.getHeight());
		}
	}

	/**
	 * Deletes the index captured when the dialog was built.
	 */
	private class ConfirmListener implements DialogInterface.OnClickListener	{
		private final AlertDialog.Builder builder;
		private final int position;
		final Tab_two_Fragment2 fragment;
		ConfirmListener(AlertDialog.Builder b, int pos){
			fragment  = Tab_two_Fragment2.this;
			builder = b;
			position = pos;
		}
		public void onClick(DialogInterface v, int which)
		{
			builder.create();
			fragment.deleteCard(position);
		}
	}
	private class CancelListener implements DialogInterface.OnClickListener	{
		final Tab_two_Fragment2 fragment;
		private final AlertDialog.Builder builder;
		CancelListener(AlertDialog.Builder b){
			fragment  = Tab_two_Fragment2.this;
			builder = b;
		}
		public void onClick(DialogInterface v, int which)
		{
			builder.create();
		}
	}
	/**
	 * Tapping the empty text shows the loading view and reloads page 1; msg 0 has no effect in
	 * state 2.
	 */
	@OnClick(value = {R.id.tab_two_list_button2}) public void onclick(View v){
		switch (v.getId())
		{
			case R.id.tab_two_list_button2:
				showState(2, 0);
				loadCards(1,10);
				break;
			default:break;
		}
	}
	/**
	 * Dismisses the popup and reads the index from the tag; cards of order type 1 or 2 need the
	 * confirmation dialog, and all other cards are deleted at once.
	 */
	private class Fragment2PopClickListener implements OnClickListener
	{
		final Tab_two_Fragment2 fragment;
		Fragment2PopClickListener(Tab_two_Fragment2 tbf2){fragment  = tbf2;}
		@Override
		public void onClick(View v)
		{
			if (popupWindow != null && popupWindow.isShowing())popupWindow.dismiss();
			int position = Integer.parseInt(v.getTag().toString());
			Express_bean bean = (Express_bean) expressList.getData().getInfo().get(position);
			if (bean.getOrdertype() == 1 || bean.getOrdertype() == 2){
				showDeleteDialog(getActivity(), position);
			}else{
				deleteCard(position);
			}
		}
	}
}
