/*
 * Shows the card tab for the signed-in user, with a login link, nickname, avatar, how many cards
 * the user has received and a level picked from that count. onCreate inflates the layout and looks
 * up the views. Each onResume checks App.currentUser and either starts a count request and fills
 * in the user's details, or hides the user's views and shows the login link. updateCardLevel turns
 * the current cardCount into a level image and label. Taps reach onclick, which opens other
 * screens, most of them only after checkLogin passes.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

public class Tab_card_three extends Activity {

	private TextView cardCountText;
	private TextView cardLevelText;
	private LinearLayout userInfoLayout;
	private TextView loginButton;
	private ImageView cardLevelImage;
	TextView subtitleText;
	/**
	 * Starts at 0, so updateCardLevel shows the lowest level until the count is changed.
	 */
	int cardCount = 0;
	/**
	 * Sent as the "jifen" extra when the avatar is tapped.
	 */
	int points = 0;
	
	/**
	 * Registers this screen with ActivityStack before any view lookup, so the registration
	 * happens even if the layout lacks one of the views below.
	 */
	private void initViews() {
		ActivityStack.getInstance().addActivity(this);
		cardCountText = (TextView) findViewById(R.id.tv_card_count);
		cardLevelText = (TextView) findViewById(R.id.tv_card_level);

		loginButton = (TextView) findViewById(R.id.tv_card_login);
		// The label is passed through Html.fromHtml so the login text is drawn underlined.
		loginButton.setText(Html.fromHtml("<u>登录<u/>"));
		userInfoLayout = (LinearLayout) findViewById(R.id.ll_card_userinfo);
		cardLevelImage = (ImageView) findViewById(R.id.user_level); 
	}
	
	/**
	 * Writes the count into cardCountText, then picks a level image and label from half-open
	 * ranges: one band each for 0, 1 and 2, then 3 to 4, then bands of five up to 99, and one top
	 * level for 100 or more. For example, cardCount 7 meets 5 ≤ 7 < 10, so it gets user_level_9
	 * and user_level_5. A negative count matches no range and reaches the last branch, which
	 * clears the label and keeps whatever image was set before.
	 */
	final void updateCardLevel(){
		cardCountText.setText("亲，共收到"+cardCount+"份表白！");
		if (cardCount>=0&&cardCount<1) {
			cardLevelImage.setImageResource(R.drawable.user_level_1);
			cardLevelText.setText(getResources().getText(R.string.user_level_1).toString());;
		}else if (cardCount>=1&&cardCount<2) {
			cardLevelImage.setImageResource(R.drawable.user_level_6);
			cardLevelText.setText(getResources().getText(R.string.user_level_2).toString());;
		}else if (cardCount>=2&&cardCount<3) {
			cardLevelImage.setImageResource(R.drawable.user_level_7);
			cardLevelText.setText(getResources().getText(R.string.user_level_3).toString());;
		}else if (cardCount>=3&&cardCount<5) {
			cardLevelImage.setImageResource(R.drawable.user_level_12);
			cardLevelText.setText(getResources().getText(R.string.user_level_4).toString());;
		}else if (cardCount>=5&&cardCount<10) {
			cardLevelImage.setImageResource(R.drawable.user_level_9);
			cardLevelText.setText(getResources().getText(R.string.user_level_5).toString());;
		}else if (cardCount>=10&&cardCount<15) {
			cardLevelImage.setImageResource(R.drawable.user_level_2);
			cardLevelText.setText(getResources().getText(R.string.user_level_6).toString());;
		}else if (cardCount>=15&&cardCount<20) {
			cardLevelImage.setImageResource(R.drawable.user_level_11);
			cardLevelText.setText(getResources().getText(R.string.user_level_7).toString());;
		}else if (cardCount>=20&&cardCount<25) {
			cardLevelImage.setImageResource(R.drawable.user_level_5);
			cardLevelText.setText(getResources().getText(R.string.user_level_8).toString());;
		}else if (cardCount>=25&&cardCount<30) {
			cardLevelImage.setImageResource(R.drawable.user_level_10);
			cardLevelText.setText(getResources().getText(R.string.user_level_9).toString());;
		}else if (cardCount>=30&&cardCount<35) {
			cardLevelImage.setImageResource(R.drawable.user_level_4);
			cardLevelText.setText(getResources().getText(R.string.user_level_10).toString());;
		}else if (cardCount>=35&&cardCount<40) {
			cardLevelImage.setImageResource(R.drawable.user_level_3);
			cardLevelText.setText(getResources().getText(R.string.user_level_11).toString());;
		}else if (cardCount>=40&&cardCount<45) {
			cardLevelImage.setImageResource(R.drawable.user_level_8);
			cardLevelText.setText(getResources().getText(R.string.user_level_12).toString());;
		}else if (cardCount>=45&&cardCount<50) {
			cardLevelImage.setImageResource(R.drawable.user_level_9);
			cardLevelText.setText(getResources().getText(R.string.user_level_13).toString());;
		}else if (cardCount>=50&&cardCount<55) {
			cardLevelImage.setImageResource(R.drawable.user_level_12);
			cardLevelText.setText(getResources().getText(R.string.user_level_14).toString());;
		}else if (cardCount>=55&&cardCount<60) {
			cardLevelImage.setImageResource(R.drawable.user_level_7);
			cardLevelText.setText(getResources().getText(R.string.user_level_15).toString());;
		}else if (cardCount>=60&&cardCount<65) {
			cardLevelImage.setImageResource(R.drawable.user_level_1);
			cardLevelText.setText(getResources().getText(R.string.user_level_16).toString());;
		}else if (cardCount>=65&&cardCount<70) {
			cardLevelImage.setImageResource(R.drawable.user_level_6);
			cardLevelText.setText(getResources().getText(R.string.user_level_17).toString());;
		}else if (cardCount>=70&&cardCount<75) {
			cardLevelImage.setImageResource(R.drawable.user_level_8);
			cardLevelText.setText(getResources().getText(R.string.user_level_18).toString());;
		}else if (cardCount>=75&&cardCount<80) {
			cardLevelImage.setImageResource(R.drawable.user_level_3);
			cardLevelText.setText(getResources().getText(R.string.user_level_19).toString());;
		}else if (cardCount>=80&&cardCount<85) {
			cardLevelImage.setImageResource(R.drawable.user_level_2);
			cardLevelText.setText(getResources().getText(R.string.user_level_20).toString());;
		}else if (cardCount>=85&&cardCount<90) {
			cardLevelImage.setImageResource(R.drawable.user_level_4);
			cardLevelText.setText(getResources().getText(R.string.user_level_21).toString());;
		}else if (cardCount>=90&&cardCount<95) {
			cardLevelImage.setImageResource(R.drawable.user_level_5);
			cardLevelText.setText(getResources().getText(R.string.user_level_22).toString());;
		}else if (cardCount>=95&&cardCount<100) {
			cardLevelImage.setImageResource(R.drawable.user_level_11);
			cardLevelText.setText(getResources().getText(R.string.user_level_23).toString());;
		}else if (cardCount>=100) {
			cardLevelImage.setImageResource(R.drawable.user_level_10);
			cardLevelText.setText(getResources().getText(R.string.user_level_24).toString());;
		}else {
			cardLevelText.setText("");
		}
	}
	
	
	
	
	 /**
	  * The user counts as logged out when App.currentUser is null or its id is the empty string.
	  * In that case the login screen is opened with request code 1 and false is returned, so
	  * callers should start nothing.
	  */
	 public boolean checkLogin() {
		    if (App.currentUser==null||"".equals(App.currentUser.getId())) {
		    	AppUtils.getInstance().openLoginActivity(this, 1);
		      return false;
		    }
		    return true;
		  }
	 
	 
	 public void loadCardCount(){
		 // With no logged-in user no request is sent, and the count text keeps its current value.
		 if (App.currentUser==null||"".equals(App.currentUser.getId())) return;
		 // Sends a GET to App.baseUrl with the device identifier as the token and the user id as
		 // uid. The reply goes to CountCardsCallback, which is given this activity.
		 new com.lidroid.xutils.HttpUtils().send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, App.baseUrl+"/user/countcards&token="+AppUtils.getInstance().getDeviceIdentifier(this)+"&uid="+App.currentUser.getId(), new CountCardsCallback(this));
	 } 
	
	
	
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_three);
		// initViews must run after setContentView, because findViewById only finds views once the
		// layout is inflated.
		initViews();
	}

	/**
	 * Picks the action from the tapped view's id. Login and the avatar open their screens straight
	 * away, as does the system entry. The others run only when checkLogin succeeds.
	 */
	public void onclick(View v) {
		if (v.getId() == R.id.tv_card_login) {
			AppUtils.getInstance().openLoginActivity(this, 1);
		} else if (v.getId() == R.id.iv_card_userphoto) {
			Intent intent = new Intent(this,User_infoActivity.class);
			intent.putExtra("jifen", points);
			startActivity(intent);
	   }else if(v.getId()==R.id.tv_biaobai_my){
		   //点击了表白墙
		   if (checkLogin()) {
			   Intent intent = new Intent(this, MyBiaobaijlActivity.class);
			   // The "type" extra tells MyBiaobaijlActivity which list to show: 1 here, 2 and 3 in
			   // the next two branches.
			   intent.putExtra("type", 1);
			   startActivity(intent);
			}    
	   }else if(v.getId()==R.id.tv_biaobai_send){
		   //点击了我送出的卡片
		   if (checkLogin()) {
			   Intent intent = new Intent(this, MyBiaobaijlActivity.class);
			   intent.putExtra("type", 2);
			   startActivity(intent);
			}  
	   }else if(v.getId()==R.id.tv_biaobai_reviced){
		   //点击了我收到的卡片
		   if (checkLogin()) {
			   Intent intent = new Intent(this, MyBiaobaijlActivity.class);
			   intent.putExtra("type", 3);
			   startActivity(intent);
			}  
	   }else if(v.getId()==R.id.tv_card_jlfmy){
		   //点击了我的记录
		   if (checkLogin()) {
			   startActivity(new Intent(this,MyJiaoyijlActivity.class));
			}  
	   }else if(v.getId()==R.id.tv_card_frendsmy){
		   //点击了我的友人帐
		   if(checkLogin()){
			   Intent intent =new Intent(this, MyFriends_Activity.class);
			   intent.putExtra("type", 1);
			   startActivity(intent);
		   }
	   }else if(v.getId()==R.id.tv_system) {
		   startActivity(new Intent(this, System_activity.class));
	   }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back returns false without calling super. The activity then does none of its own
			// back handling and reports the key as not consumed, so the back key does not finish
			// this screen through this method.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		// Uses the same logged-in test as checkLogin, and runs on every resume, so a login
		// finished in another screen shows up on return.
		if (App.currentUser != null && !"".equals(App.currentUser.getId())) {
			loadCardCount();
			// With a user present the login link is removed and the user's views are shown.
			// Without one, the else branch makes them INVISIBLE, so they still keep their space in
			// the layout.
			loginButton.setVisibility(View.GONE);
			userInfoLayout.setVisibility(View.VISIBLE);
			cardCountText.setVisibility(View.VISIBLE);
			cardLevelText.setVisibility(View.VISIBLE);
			TextView nickTextView=(TextView)findViewById(R.id.tv_card_username);
			subtitleText = (TextView) findViewById(R.id.tv_card_title);
			nickTextView.setText(App.currentUser.getNickname());
			CircleImageView headImage=(CircleImageView)findViewById(R.id.iv_card_userphoto);
			// The avatar is cached in App.placeholderBitmap. Until it exists it is loaded, and any
			// failure is only logged so the rest of the screen still shows.
			if (App.placeholderBitmap==null) {
				try {
					App.loadAvatar(headImage);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}else {
				headImage.setImageBitmap(App.placeholderBitmap);
			}
		} else {
			loginButton.setVisibility(View.VISIBLE);
			userInfoLayout.setVisibility(View.INVISIBLE);
			cardCountText.setVisibility(View.INVISIBLE);
			cardLevelText.setVisibility(View.INVISIBLE);
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
