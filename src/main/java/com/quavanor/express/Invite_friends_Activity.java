/*
 * Hosts the invite screen as three tabs (contacts, Weibo, WeChat) and keeps the shared invite
 * selection in static fields. Tab activities report picks through updateSelection, which updates
 * the selection list and the animated count bar. Tapping the bar sends to the selection the
 * current tab needs: an SMS composer for contacts, a batch Weibo message request for Weibo, or a
 * share popup for WeChat. The bar views and animations are static, so they must be assigned in
 * initTabs before any tab can call updateSelection.
 */
package com.quavanor.express;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.quavanor.bean.Phone_info_bran;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.view.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

// 邀请好友类
public class Invite_friends_Activity extends TabActivity {

	private TabHost tabHost;
	/**
	 * Loaded once in initTabs; static so updateSelection can play them without an instance.
	 */
	static Animation animOut;
	private static Animation animIn;
	private PopupWindow sharePopup;
	static View popMainView;// 数量展示提示视图
	private static TextView popText;

	/**
	 * Null means nothing is selected: updateSelection creates it on first use and sets it back to
	 * null when the last entry is removed, and the SMS send path nulls it too.
	 */
	public static List<Phone_info_bran> selectedFriends; // 选中的要邀请的好友集合
	/**
	 * Overwritten on every updateSelection call, so it reflects only the latest change.
	 */
	public static int selectType; // 要发送的类型,1：短信通知，2：新浪私信

	/**
	 * 设置选中的列表
	 * 
	 * @param phone
	 * @param selected
	 * @param type
	 *            要发送的类型,1：短信通知，2：新浪私信
	 */
	public static void updateSelection(Phone_info_bran phone, boolean selected, int type) {
		if (selectedFriends == null) {
			selectedFriends = new ArrayList<Phone_info_bran>();
		}

		selectType = type; // 选择的邀请类型

		if (selected) {
			selectedFriends.add(phone);

			// Animates in only while the bar is hidden, so later selections just update the count
			// without replaying the animation.
			if (popMainView.getVisibility() == View.INVISIBLE) {
				popMainView.startAnimation(animIn);
			}
			popMainView.setVisibility(View.VISIBLE);
			// The count text follows the list size; for example, a third selection shows "3".
			popText.setText(selectedFriends.size() + "");
		} else {
			if (selectedFriends.size() > 0) {

				// Removes only the first match. Type 1 matches on mobile and type 2 on blog id;
				// any other type removes nothing, though the count still refreshes.
				for (int i = 0; i < selectedFriends.size(); i++) {
					if (type == 1) {
						if (phone.getMobile().equals(selectedFriends.get(i).getMobile())) {
							selectedFriends.remove(i);
							break;
						}
					} else if (type == 2) {
						if (phone.getBlog_id().equals(selectedFriends.get(i).getBlog_id())) {
							selectedFriends.remove(i);
							break;
						}
					}
				}
				if (selectedFriends.size() > 0) {

					if (popMainView.getVisibility() == View.INVISIBLE) {
						popMainView.startAnimation(animIn);
					}
					popMainView.setVisibility(View.VISIBLE);
					popText.setText(selectedFriends.size() + "");
				} else {
					// Nulled rather than left empty, so isSelectionEmpty and the send paths see no
					// selection. For example, with one friend selected, deselecting them hides the
					// bar.
					selectedFriends = null;

					if (popMainView.getVisibility() == View.VISIBLE) {
						popMainView.startAnimation(animOut);
					}
					popMainView.setVisibility(View.INVISIBLE);
				}
			}
		}

	}

	// 群发信息
	private void sendSms(String to, String content) {
		// ACTION_SENDTO with an smsto: URI opens an SMS composer for the comma-joined recipients,
		// with the text prefilled under sms_body; the user still sends it.
		Uri smsToUri = Uri.parse("smsto:" + to);
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", content);
		startActivity(intent);
	}

	public static boolean isSelectionEmpty() {
		// Treats null and an empty list alike, matching the two ways updateSelection can leave the
		// list.
		return selectedFriends == null || selectedFriends.size() <= 0;
	}

	// 初始化数据
	private void initialize() {
		ActivityStack.getInstance().addActivity(this);
		initTabs();
	}

	// 初始化TabHost
	private void initTabs() {
		initActionBar();
		// Assigned before any tab is added, because tab activities may call updateSelection, which
		// uses these statics without null checks.
		popMainView = findViewById(R.id.invite_popmain);
		popText = (TextView) findViewById(R.id.invite_poptv);
		animIn = AnimationUtils.loadAnimation(this, R.anim.invite_anim_in);
		animOut = AnimationUtils.loadAnimation(this, R.anim.invite_anim_out);

		tabHost = getTabHost();
		tabHost.setup();
		TabHost.TabSpec spec;

		// Tabs are added in the order contacts, Weibo, WeChat, so getCurrentTab indexes 0, 1 and 2
		// in onclick map to them.
		spec = tabHost.newTabSpec("1");
		spec.setIndicator(createTabView(1));
		spec.setContent(new Intent(this, Invite_Lianxiren.class));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("2");
		spec.setIndicator(createTabView(2));
		spec.setContent(new Intent(this, Invite_xinlang.class));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("3");
		spec.setIndicator(createTabView(3));
		spec.setContent(new Intent(this, Invite_weixin.class));
		tabHost.addTab(spec);

		tabHost.setOnTabChangedListener(new InviteTabChangeListener(this));
	}

	// 初始化标题
	private void initActionBar() {
		ActionBar actionbar = (ActionBar) findViewById(R.id.actionbar);
		actionbar.setTitleText(R.string.yaoqinghaoyou);
		actionbar.setleftText(R.string.back);
		actionbar.setleftDrawable(R.drawable.back);
		actionbar.setrightDrawable(R.drawable.idsearch);
	}
	
	
	
	// 批量新浪博客私信
	private void sendBlog() {
		// Builds a JSON array of names; for example, names a and b give
		// [{"name":"a"},{"name":"b"}] once the trailing comma is deleted.
		StringBuffer sbTo = new StringBuffer();
		// 要发送的人的新浪昵称
		sbTo.append("[");
		for (int i = 0; i < selectedFriends.size(); i++) {
			sbTo.append("{\"name\":\"");
			sbTo.append(selectedFriends.get(i).getBlog_name());
			sbTo.append("\"}");
			sbTo.append(",");
		}
		// Needs a non-empty selection, since with none this would delete the opening bracket;
		// onclick checks before calling.
		sbTo.delete(sbTo.length() - 1, sbTo.length());
		sbTo.append("]");

		// 发送批量请求
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		// Sends the user's Weibo token with the name array; InviteFriendsCallback receives the
		// response.
		params.a("access_token", App.currentUser.getBlogtoken());
		params.a("blogname", sbTo.toString());
		System.out.println("blogname:" + sbTo.toString());

		HttpRequestHelper.post(params, "http://www.invite-app.example/login/sendbolg", new InviteFriendsCallback(this, true, this));
	}
	
	
	
	
	
	// 创建Tab的视图
	public View createTabView(int flag) {
		// Flags 1 to 3 set each tab's label and icon; any other flag keeps the layout defaults.
		// The title text is always hidden.
		View view = getLayoutInflater().inflate(R.layout.tab_item, null);
		TextView tv = (TextView) view.findViewById(R.id.tab_item_tv);
		ImageView iv = (ImageView) view.findViewById(R.id.tab_item_iv);
		TextView tiv=(TextView) view.findViewById(R.id.tab_title_tv);
		tiv.setVisibility(View.GONE);
		if (1 == flag) {
			tv.setText("通讯录");
			iv.setImageResource(R.drawable.invite_lianxiren);
		tv.setFocusable(true);
		} else if (2 == flag) {
			tv.setText("新浪微博");
			iv.setImageResource(R.drawable.invite_xinlang);
		} else if (3 == flag) {
			tv.setText("微信");
			iv.setImageResource(R.drawable.invite_weixin);
		}
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friends);
		initialize();
	}

	@Override
	protected void onDestroy() {
		// Hands the share popup to AppUtils for dismissal before the activity is torn down.
		AppUtils.getInstance().dismissPopup(sharePopup);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics pause here pairs with the resume call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 事件点击监听器
	public void onclick(View paramView) {
		// Any click first closes an open share popup, so a tap on the popup's own buttons closes
		// it before the share runs.
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}

		switch (paramView.getId()) { 
		case R.id.title_right: // 标题右键
			// Opens Nickname_Activity with type 3 in the intent extras.
			Intent authIntent = new Intent(this, Nickname_Activity.class);
			authIntent.putExtra("type", 3);
			startActivity(authIntent);
			break;
		
		
			
			
			
		case R.id.title_left: // 返回
			// Back only hands this activity to ActivityStack.removeActivity.
			ActivityStack.getInstance().removeActivity(this);
			break;

		case R.id.fenxiang_pyq:
			// Sets App.wechatRequestType to 2 before sharing. This case passes the formatted
			// invite text, which embeds the user's id, as both title and description with 1 as the
			// mode argument; fenxiang_hy passes 0 and a fixed title.
			if (App.wxApi.isWXAppInstalled()) {
				App.wechatRequestType = 2;
				AppUtils.getInstance().shareWebpageToWeChat(this, 1,
						"www.invite-app.example", String.format(getResources().getString(R.string.yaoqingwenzi_wx), App.currentUser.getBiaobaiId()),String.format(getResources().getString(R.string.yaoqingwenzi_wx), App.currentUser.getBiaobaiId()),
						App.wxApi);
			} else {
				AppUtils.getInstance().showToastResource(this, R.string.weianzhuangweixin);
			}
			break;
		case R.id.fenxiang_hy:
			if (App.wxApi.isWXAppInstalled()) {
				App.wechatRequestType = 2;
				AppUtils.getInstance().shareWebpageToWeChat(this, 0,
						"www.invite-app.example", "此处有表白！",
						 String.format(getResources().getString(R.string.yaoqingwenzi_wx), App.currentUser.getBiaobaiId()),
						App.wxApi);
			} else {
				AppUtils.getInstance().showToastResource(this, R.string.weianzhuangweixin);
			}
			break;
			
			
		case R.id.invite_popmain: // 点击提示条，进行邀请
			int index = tabHost.getCurrentTab();
			if (index == 0) { // 当前是Lianxiren
				if(selectedFriends==null||selectedFriends.size()<=0){
					AppUtils.getInstance().showToastResource(this, R.string.weixuanzhongrenhexuanxiang);
					return;
				}
				// Joins the mobiles with commas; for example, A and B give A,B after the trailing
				// comma is removed.
				StringBuffer mobiles = new StringBuffer();
				for (int i = 0; i < selectedFriends.size(); i++) {
					mobiles.append(selectedFriends.get(i).getMobile());
					mobiles.append(",");
				}
				mobiles.delete(mobiles.length() - 1, mobiles.length());
				sendSms(mobiles.toString(), String.format(getResources().getString(R.string.yaoqingwenzi_dx),App.currentUser.getBiaobaiId()));
				// After the SMS composer opens, the contacts list is refreshed, the selection is
				// cleared and the bar is hidden, so the next pick starts from empty.
				Invite_Lianxiren.refreshAdapter();
				selectedFriends = null;
				if (popMainView.getVisibility() == View.VISIBLE) {
					popMainView.startAnimation(animOut);
				}
				popMainView.setVisibility(View.INVISIBLE);
				
				
				
			} else if (index == 1) { // 当前是Invite_xinlang
				if (selectedFriends != null && selectedFriends.size() > 0) {
					// The selection is not cleared here; sendBlog only posts the request.
					sendBlog();
				} else {
					AppUtils.getInstance().showToastResource(this, R.string.weixuanzhongrenhexuanxiang);
				}
			}
			else if(index==2){
				
				// The WeChat tab has no selection. The bar opens a full-screen share popup with
				// the save and Weibo options hidden, and its buttons come back through onclick.
				final View invite_popup = View.inflate(Invite_friends_Activity.this, R.layout.fenxiang_popup, null);
				invite_popup.findViewById(R.id.fenxiang_baocun).setVisibility(View.GONE);
				invite_popup.findViewById(R.id.fenxiang_xl).setVisibility(View.GONE);
		         sharePopup = new PopupWindow(invite_popup,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				 sharePopup.setFocusable(true);
					sharePopup.setBackgroundDrawable(new BitmapDrawable());
					sharePopup.showAtLocation((View)findViewById(R.id.invite_friends_main),
							Gravity.CENTER, 0, 0);
			}
			break;
		default:
			break;
		}

	}
}
