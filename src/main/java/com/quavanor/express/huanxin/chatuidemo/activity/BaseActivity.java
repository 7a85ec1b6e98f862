/*
 * Base activity that gives subclasses shared lifecycle behaviour and a message notification
 * helper. onCreate fetches the notification service and registers this activity as RongIM's
 * conversation-list listener. onResume and onPause report to EMChatManager and MobclickAgent, and
 * onDestroy dismisses any popup left by a long press. showMessageNotification builds a ticker from
 * an EMMessage only while the app is in the foreground, and it depends on notificationManager
 * having been set in onCreate.
 */
package com.quavanor.express.huanxin.chatuidemo.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NotificationCompat;
import com.easemob.util.EasyUtils;
import com.quavanor.express.R;
import com.quavanor.express.huanxin.chatuidemo.utils.MessageTextUtils;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;

public class BaseActivity extends FragmentActivity implements RongIM.ConversationListBehaviorListener{
	/**
	 * Assigned in onCreate, so showMessageNotification throws NullPointerException if it is called
	 * before onCreate.
	 */
	protected NotificationManager notificationManager;
	/**
	 * Holds the latest long-press confirmation popup so onDestroy can dismiss it; each long press
	 * overwrites it.
	 */
	PopupWindow popupWindow;

	protected void showMessageNotification(EMMessage message) {
		// When the app is not in the foreground the method does nothing.
		boolean isForeground=EasyUtils.isAppRunningForeground(this);
		if (isForeground) {
			// 发送通知
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setSmallIcon(getApplicationInfo().icon)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true);
			String ticker = MessageTextUtils.getMessageDigest(message, this);
			if (message.getType() == EMMessage.Type.TXT)
				ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
			// The ticker is the sender id, a colon and the digest.
			builder.setTicker(message.getFrom() + ": " + ticker);
			Notification notification = builder.build();
			notificationManager.notify(11, notification);


			notificationManager.cancel(11);

		}
	}

	// 返回按钮的点击监听处理
	public void back(View view) {
		finish();
	}

	/**
	 * 会话列表项点击回调方法
	 * @param context
	 * @param view
	 * @param conversation
	 * @return
	 */
	@Override
	public boolean onConversationClick(Context context, View view, UIConversation conversation) {
		// Returning false leaves click handling to RongIM's default behaviour.
		return false;
	}

	/**
	 * 会话列表项长按回调方法
	 * @param context
	 * @param view
	 * @param conversation
	 * @return
	 */
	@Override
	public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
		View popupView = View.inflate(this, R.layout.confirmationpop, null);
		View layout = popupView.findViewById(R.id.confirmation_delete);
		// The target id travels on the view's tag so ConversationDeleteListener can tell which
		// conversation was pressed.
		layout.setTag(conversation.getConversationTargetId());
		layout.setOnClickListener(new ConversationDeleteListener(this));
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		// Returning true tells RongIM the long press is consumed, so its own long-press handling
		// does not run.
		return true;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The setter is static, so the BaseActivity created most recently receives the list
		// callbacks.
		RongIM.setConversationListBehaviorListener(this);
	}
	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the popup window from outliving its activity.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


}
