/*
 * Runs a test login. The login button shows a popup and starts a DemoLoginTask thread. demoLogin
 * posts the typed mobile number with the device identifier, parses the reply into a User_Bean,
 * stores it through App and signs in to the Easemob chat server. A missing user is reported to the
 * LoginHandler as message -1, and onDestroy dismisses the stored popup.
 */
package com.quavanor.express;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.easemob.chat.EMChatManager;
import com.easemob.util.HanziToPinyin;
import com.quavanor.bean.User_Bean;
import com.quavanor.express.huanxin.chatuidemo.domain.User;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Long_ceshi extends Activity {

	private EditText inputEdit;
	PopupWindow popupWindow;
	Handler handler = new LoginHandler(this);

	
	private void initViews(){
		ActivityStack.getInstance().addActivity(this);
		inputEdit=(EditText)this.findViewById(R.id.log_ceshi_et);
	}
	
	/**
	 * Blocks on the HTTP post; any exception propagates to the caller, and in that case no handler
	 * message is sent.
	 */
	public void demoLogin() throws Exception{
		
	
		String mobile=inputEdit.getText().toString();
		String token=AppUtils.getInstance().getDeviceIdentifier(this);
		List<NameValuePair> parameters= new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mobile",mobile));
		parameters.add(new BasicNameValuePair("token",token));
		final String url = "https://api.sample-host.example/index.php?c=tel_login&m=demo_login";
			String Json=AppUtils.getInstance().httpPost(url, parameters);
			LogUtils.log(Json);
			User_Bean ub=JsonUtils.fromJson(Json, User_Bean.class);
			if(ub!=null&&ub.getData()!=null){
				App.saveUser(ub);
				// Reads App.currentUser right after App.saveUser, so it depends on the state
				// saveUser leaves.
				App.pendingName=App.currentUser.getImname();
				 // Chat login starts only when both the IM name and the password are non-empty;
				 // otherwise the method ends without sending any message to the handler.
				 if (!TextUtils.isEmpty(App.currentUser.getImname())&&!TextUtils.isEmpty(App.currentUser.getPwd())) {
			            EMChatManager.getInstance().login(App.currentUser.getImname(), App.currentUser.getPwd(), new LoginCallback(this));			        
				
			}
			}else{
				// Reached when the reply parses to null or carries no data.
				handler.sendEmptyMessage(-1);
				}
	}
	
	
	
	/**
	 * 设置header属性（昵称首字母），非字母开头时为#
	 */
	protected void setInitialLetter(final String username,User user){
		// Nickname wins over username when it is non-empty. Example: nickname "7up" starts with a
		// digit, so the header is "#". Other names get the upper-cased first letter of the first
		// character's pinyin target, and any header whose lower-case form is outside a–z also
		// becomes "#".
		final String names = !TextUtils.isEmpty(user.getNick()) ? user.getNick() : user.getUsername();
		// The item_new_friends entry gets an empty header.
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else {
			if (Character.isDigit(names.charAt(0))) {
				user.setHeader("#");
			} else {
				user.setHeader(HanziToPinyin.getInstance().get(names.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
				char header = user.getHeader().toLowerCase().charAt(0);
				if (header < 'a' || header > 'z') {
					user.setHeader("#");
				}
			}
		}
	}
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.long_ceshi);
		
		initViews();
	
		
	}

	@Override
	protected void onDestroy() {
		// Closes the popup the login button may have shown.
		AppUtils.getInstance().dismissPopup(popupWindow);
		super.onDestroy();
	}
	
	
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.logceshi_back://返回键
			ActivityStack.getInstance().removeActivity(this);
			break;
		case R.id.log_ceshi_bt://登录按钮
			// Text must be non-empty and longer than three characters: "1234" passes, while "123"
			// shows the toast instead.
			if (inputEdit!=null&&inputEdit.getText().toString()!=null&&!"".equals(inputEdit.getText().toString())&&inputEdit.getText().toString().length()>3) {
				// The returned popup is kept so onDestroy can dismiss it.
				popupWindow = AppUtils.getInstance().showPopup(this, popupWindow, findViewById(R.id.long_ceshi_main));
					Thread thread = new Thread(new DemoLoginTask(this));
					thread.start();		
			} else {
				AppUtils.getInstance().showToast(this, "用户名输入有误~!(3-10)位纯数字");
			}
			break;
		}

	}
	
}
