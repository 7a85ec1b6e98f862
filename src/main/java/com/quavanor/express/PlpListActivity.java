/*
 * Shows the current user's drifting-bottle list from the server and opens a full-screen card popup
 * for one bottle, from which the user can accept it, throw it back or report it. onCreate sets up
 * the action bar and list, then loadBottles sends a GET whose result is handled by
 * PlpListLoadCallback. showState switches which of the list, spinner or message is visible, and
 * refreshAdapter pushes bottleList into the list. The card binding and the accept, throw and
 * report requests all read selectedBottle. onclick routes button ids from the action bar, the
 * empty-state text and the popup to these actions.
 */
package com.quavanor.express;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavanor.adapter.BottleAdapter;
import com.quavanor.bean.Bottle_bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.ImageOptions;
import com.quavanor.util.LogUtils;
import com.quavanor.view.ActionBar;
import com.quavanor.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * desc:漂流瓶列表
 */
public class PlpListActivity  extends Activity{
	private ListView listView;
	private View loadingView;
	private TextView emptyTextView;
	List<Bottle_bean> bottleList;	//数据源
	/**
	 * Null until the first refreshAdapter call creates it; later calls reuse it.
	 */
	BottleAdapter adapter;	
	/**
	 * Kept so onclick and onDestroy can dismiss the popup; null until showPopup first runs.
	 */
	PopupWindow popupWindow;
	/**
	 * Must be set before showPopup, receiveOrThrowBottle or reportBottle run, since each
	 * dereferences it.
	 */
	Bottle_bean selectedBottle;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plplist);
		initActionBar();
		initViews();
	}

	private void initViews() {
		// Registers this screen with ActivityStack; the back button case in onclick removes it
		// again.
		ActivityStack.getInstance().addActivity(this);
		listView = (ListView)findViewById(R.id.plp_lv);
		// The header is added before any adapter is set, since older ListView versions reject
		// addHeaderView after setAdapter. It also takes position 0, so list item positions are
		// offset by one.
		addListHeader();
		loadingView = findViewById(R.id.list_pb);
		emptyTextView = (TextView)findViewById(R.id.plplist_button);
		listView.setOnItemClickListener(new PlpListItemClickListener(this));
		// The first load starts as soon as the views exist; showState(2) hides the list until a
		// callback changes the state.
		loadBottles();
	}
	
	/**
	 * 
	 * 描述：设置列表状态
	 * @param status 1:正常，2:加载中，其他:显示文本
	 * @param emptyInfo 提示信息
	 */
	void showState(int status ,String emptyInfo){
		// Exactly one of the three views stays visible; for example, loadBottles passes 2, so only
		// the spinner shows and the empty text is left unchanged.
		if(status==1){
			listView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			emptyTextView.setVisibility(View.GONE);			
		}else if(status==2){
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			emptyTextView.setVisibility(View.GONE);		
		}else{
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			emptyTextView.setVisibility(View.VISIBLE);	
			emptyTextView.setText(emptyInfo);
		}
	}
	
	@SuppressWarnings("deprecation")
	void showPopup(View parent) {
		// 一个自定义的布局，作为显示的内容
		View contentView = View.inflate(this, R.layout.bottle_pop, null);
		// Binding reads selectedBottle, so the card shows whichever bottle was selected when the
		// popup opened.
		bindCard(contentView);
		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, true);
		// An empty background drawable lets a focusable PopupWindow close on outside touches and
		// the back key on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	
	/**
	 * 
	 * 描述：接瓶或者扔出瓶
	 * @param isReceiveOrThrow 是否接收
	 */
	private void receiveOrThrowBottle(final boolean isReceiveOrThrow){
		// The flag only picks the endpoint; both requests send the same uid, token and card_id,
		// and the callback receives the flag so it can tell which action finished.
		String requestUrl = "";
		if(isReceiveOrThrow){		//接收瓶子
			requestUrl = "http://api.bottleapp.example"+"/index.php?c=bottle&m=receiveBottle";
		}else{	//扔出瓶子
			requestUrl = "http://api.bottleapp.example"+"/index.php?c=bottle&m=throwBottle";
		}
		com.lidroid.xutils.http.RequestParams param = new com.lidroid.xutils.http.RequestParams();
		param.a("uid",App.currentUser.getId());
		param.a("token",AppUtils.getInstance().getDeviceIdentifier(this));
		param.a("card_id",selectedBottle.getCard_id());
		HttpRequestHelper.post(param, requestUrl,new PlpListAcceptCallback(this, true, this, isReceiveOrThrow));
	}
	
	private void addListHeader() {
		TextView headerTv = new TextView(this);
		headerTv.setText(R.string.cichuweijiandaoweijieshou);
		headerTv.setTextColor(getResources().getColor(R.color.c_999999));
		headerTv.setTextSize(12);
		headerTv.setGravity(Gravity.CENTER);
		headerTv.setPadding(0, 5, 0, 5);
		listView.addHeaderView(headerTv);
		
	}
	
	private void bindCard(View convertView){
		LinearLayout linearLayout = (LinearLayout)convertView.findViewById(R.id.express_plpll);
		//明信片
		ImageView cardImg = (ImageView)convertView.findViewById(R.id.card_image_plp);
		TextView locationText = (TextView)convertView.findViewById(R.id.card_locationplp);
		TextView timeText = (TextView)convertView.findViewById(R.id.card_time2plp);
		TextView contentText = (TextView)convertView.findViewById(R.id.card_text_plp);
		//明信片最底部
		CircleImageView avatarIcon = (CircleImageView)convertView.findViewById(R.id.card_fromimageplp);
		TextView nameText = (TextView)convertView.findViewById(R.id.card_nameplp);
		ImageView timeImg = (ImageView)convertView.findViewById(R.id.card_time2_imgplp);
		ImageView locImg = (ImageView)convertView.findViewById(R.id.card_location2_imgplp);
		View line = convertView.findViewById(R.id.card_lineplp);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardImg.getLayoutParams();
		// The card image is square, screen width minus 60dp; for example, a 1080px screen at
		// density 3 gives 1080 - 180 = 900px on each side.
		params.width =  (int)App.screenWidth - AppUtils.getInstance().dpToPx(this,60);
		params.height = (int)App.screenWidth - AppUtils.getInstance().dpToPx(this,60);
		cardImg.setLayoutParams(params);
		ImageOptions.createOptions(this).display(cardImg, selectedBottle.getUsercardsimg());
		ImageOptions.createAvatarOptions(this,R.drawable.default_avatar,R.drawable.default_avatar).display(avatarIcon,selectedBottle.getHeadimgurl());
		
		// A null field leaves that view with its layout default text instead of clearing it.
		if(selectedBottle.getContent()!=null)
			contentText.setText(selectedBottle.getContent());
		if(selectedBottle.getTime()!=null)
			timeText.setText(selectedBottle.getTime());
		if(selectedBottle.getAddress()!=null)
			locationText.setText(selectedBottle.getAddress());
		if(selectedBottle.getName()!=null)
			nameText.setText(selectedBottle.getName());
		
		// page, alignment and wordtype arrive as strings and must be numeric, because
		// Integer.parseInt throws NumberFormatException on null or non-numeric text. page drives
		// the icons, colors and background.
		AppUtils.getInstance().setDateIcon(Integer.parseInt(selectedBottle.getPage()), timeImg);
		AppUtils.getInstance().setLocationIcon(Integer.parseInt(selectedBottle.getPage()), locImg);
		
		AppUtils.getInstance().setAltThemeTextColor(Integer.parseInt(selectedBottle.getPage()),timeText);
		AppUtils.getInstance().setAltThemeTextColor(Integer.parseInt(selectedBottle.getPage()),locationText);
		AppUtils.getInstance().setAltThemeBackground(Integer.parseInt(selectedBottle.getPage()), line);
		
		AppUtils.getInstance().setTextGravity(Integer.parseInt(selectedBottle.getAlignment()),contentText);
		AppUtils.getInstance().setFont(this, Integer.parseInt(selectedBottle.getWordtype()), contentText);
	    AppUtils.getInstance().setFont(this, Integer.parseInt(selectedBottle.getWordtype()), nameText);
		
		AppUtils.getInstance().setThemeBackground(Integer.parseInt(selectedBottle.getPage()),linearLayout);
		AppUtils.getInstance().setThemeTextColor(Integer.parseInt(selectedBottle.getPage()),contentText);
		AppUtils.getInstance().setThemeTextColor(Integer.parseInt(selectedBottle.getPage()),nameText);
	
	}
	
	@Override
	protected void onDestroy() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The Umeng onPause and onResume calls are paired so the analytics session matches the
		// time this screen is in the foreground.
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	final void loadBottles() {
		showState(2, "");
		String url = "http://api.bottleapp.example/index.php?c=bottle&m=getBottleList&uid="+App.currentUser.getId()+"&token="+AppUtils.getInstance().getDeviceIdentifier(PlpListActivity.this);
		// token 不写入日志
		LogUtils.log("url:"+url.substring(0, url.indexOf("&token=")));
		HttpRequestHelper.get(null, url, new PlpListLoadCallback(this));
	}
	
	final void refreshAdapter() {
		if (adapter == null) {
			// The adapter is built once around bottleList; later refreshes hand it the current
			// list through setBottles.
			adapter = new BottleAdapter(this,bottleList);
			listView.setAdapter(adapter);
		} else {
			adapter.setBottles(bottleList);
		}
	}
	
	private void initActionBar(){
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.piaoliuping);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
	}
	
	final void reportBottle(){
		com.lidroid.xutils.http.RequestParams param = new com.lidroid.xutils.http.RequestParams();
		param.a("uid",App.currentUser.getId());
		param.a("token",AppUtils.getInstance().getDeviceIdentifier(this));
		param.a("card_id",selectedBottle.getCard_id());
		// The report always goes out with an empty reason; only the user, device identifier and
		// card are identified.
		param.a("reason","");
		String url = "http://api.bottleapp.example/index.php?c=bottle&m=reportBottle";
		LogUtils.log("url:"+url);
		LogUtils.log("uid:"+App.currentUser.getId());
		LogUtils.log("card_id:"+selectedBottle.getCard_id());
		HttpRequestHelper.post(param,"http://api.bottleapp.example/index.php?c=bottle&m=reportBottle",new PlpListReportCallback(this,true,this));
	}
	
	/**
	 * 举报对话框
	 */
	public void showReportDialog(final Context context){
		// Any exception while building or showing the dialog is only printed, so the user sees no
		// dialog and nothing is reported.
		try{
		//创建对话框  
        AlertDialog.Builder builder=new AlertDialog.Builder(context);  
        builder.setTitle("提示");  
              
        // The dialog's button handling is delegated to these listener classes, which receive the
        // activity and the builder.
        builder.setNeutralButton("确定", new PlpListDismissListener(this,builder));  
        builder.setPositiveButton("取消", new PlpListDialogListener(this,builder));  
        builder.setMessage(R.string.jubaogaikapian);  
        builder.show(); 
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.title_left:	//返回处理
			ActivityStack.getInstance().removeActivity(this);
			break;	
		// The empty-state text doubles as a retry button that restarts the load and shows the
		// spinner again.
		case R.id.plplist_button://刷新按钮
			loadBottles();
			break;
		case R.id.bottle_pop_jubao:	//举报按钮处理
			showReportDialog(this);
			break;	
		case R.id.bottle_pop_clse://关闭按钮处理
			// Both popup buttons dismiss the popup only if it is showing and then send a request.
			// Closing sends the throw request, and accepting sends the receive request.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			receiveOrThrowBottle(false);
			break;
		case R.id.bottle_pop_ok://接收按钮处理
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			receiveOrThrowBottle(true);
			break;	
		}
	}
}
