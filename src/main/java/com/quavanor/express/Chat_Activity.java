/*
 * Hosts a RongIM private conversation whose target id and title come from query parameters of the
 * launching intent's data URI. The activity registers itself as the RongIM conversation behaviour
 * listener. A tap on an image message shows the image in a full-screen popup, and a tap on a
 * location message opens the map screen. Long presses and the right title button start helper
 * screens for a result under request codes 3, 4 and 2. onActivityResult then clears, copies or
 * deletes messages according to the code.
 */
package com.quavanor.express;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quavanor.bean.Film_Cinema_changci;
import com.quavanor.express.huanxin.chatuidemo.activity.AlertDialog;
import com.quavanor.express.huanxin.chatuidemo.activity.ContextMenu;
import com.quavanor.util.AppUtils;
import com.quavanor.util.ImageOptions;
import com.quavanor.util.LogUtils;
import com.quavanor.view.ActionBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

@SuppressLint("NewApi")
public class Chat_Activity extends FragmentActivity implements RongIM.ConversationBehaviorListener {

	/**
	 * Holds the most recent image popup; each image tap replaces it, and onDestroy dismisses
	 * whichever one is still showing.
	 */
	PopupWindow imagePopup;
	@SuppressLint("NewApi")
	private ClipboardManager clipboard;
	private String targetId;
	private String title;

	private void initActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
		actionBar.setrightDrawable(R.drawable.mm_title_remove);
		actionBar.setTitleText(title);

	}

	/**
	 * Only RESULT_OK is acted on; the codes match the ones passed to startActivityForResult in
	 * this class.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 2) { // 清空会话
				// Clears the whole private conversation with targetId; the outcome goes to
				// ChatResultCallback.
				RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.PRIVATE, targetId, new ChatResultCallback(this));
			} else if (requestCode == 3) { // 复制消息
				LogUtils.log("requestCode:" + "TEXTMESSAGE");
				// Type 2 means copy; any other value, including -1 when the extra is missing,
				// deletes the message instead.
				int type = data.getIntExtra("type", -1);
				if (type == 2) {
					String contnet = data.getStringExtra("textcontent");
					clipboard.setText(contnet);
					AppUtils.getInstance().showToastResource(this, R.string.xiaoxifuzhichenggong);
				} else {
					int id = data.getIntExtra("id", -1);// 删除消息
					LogUtils.log("id:" + id);

					// The message id is wrapped in a one-element array; a missing id is sent as
					// -1.
					RongIM.getInstance().getRongIMClient().deleteMessages(new int[] { id }, new ChatDeleteCallback(this));
				}

			} else if (requestCode == 4) {
				int id = data.getIntExtra("id", -1);
				LogUtils.log("id:" + id);
				// Code 4 comes from long presses on non-text messages, which can only be deleted.
				RongIM.getInstance().getRongIMClient().deleteMessages(new int[] { id }, new ChatStatusCallback(this));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);
		// getData() must be non-null or this throws; a missing parameter yields null.
		targetId = getIntent().getData().getQueryParameter("targetId");
		title = getIntent().getData().getQueryParameter("title");
		initActionBar();
		// A static registration on RongIM, so clicks in the conversation view are routed to the
		// methods below.
		RongIM.setConversationBehaviorListener(this);
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 得到剪切板管理器
	}

	@Override
	protected void onDestroy() {
		if (imagePopup != null) {
			if (imagePopup.isShowing()) {
				imagePopup.dismiss();
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onUserPortraitClick(Context arg0, Conversation.ConversationType arg1, UserInfo arg2) {
		// Returning false reports the event as not handled here.
		return false;
	}

	@Override
	public boolean onUserPortraitLongClick(Context arg0, Conversation.ConversationType arg1, UserInfo arg2) {
		return false;
	}

	@Override
	public boolean onMessageClick(Context context, View view, Message message) {

		MessageContent messageContent = message.getContent();
		if (messageContent instanceof ImageMessage) {

			// The catch also covers a null current focus, so with no focused view only a stack
			// trace is printed.
			try {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ImageMessage imageMessage = (ImageMessage) messageContent;
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundColor(Chat_Activity.this.getResources().getColor(R.color.text_b));
			Uri thumbUri = imageMessage.getThumUri(); // 本地优先加载
			Uri localUri = imageMessage.getLocalUri();
			// Order of sources: an absolute local URI is shown directly; otherwise an absolute
			// thumbnail seeds the loader while the remote image is fetched; otherwise the remote
			// image is fetched with default options.
			if (localUri == null || !localUri.isAbsolute()) {
				if (thumbUri != null && thumbUri.isAbsolute()) {
					ImageOptions.createOptionsFromUri(this, thumbUri).display(imageView, imageMessage.getRemoteUri().toString(), new ImageOptions.ImageLoadListener(this, imageView));// 缩略图
				} else
					ImageOptions.createOptions(this).display(imageView, imageMessage.getRemoteUri().toString(), new ImageOptions.ImageLoadListener(this, imageView));// 拉取原图
			} else {
				imageView.setImageURI(localUri);
			}
			imageView.setOnClickListener(new ChatDismissListener(this));
			// Full-screen and focusable; a non-null background drawable is what lets a PopupWindow
			// react to outside touches and the back key on older platform versions.
			imagePopup = new PopupWindow(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

			imagePopup.setBackgroundDrawable(new BitmapDrawable());
			imagePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
		} else if (messageContent instanceof LocationMessage) {
			LocationMessage locationMessage = (LocationMessage) messageContent;

			// The Cinema bean only carries the POI text and coordinates to the map screen; the
			// numbers become strings by concatenation, for example 31.2 becomes "31.2".
			Film_Cinema_changci.Plans_item.Cinema c = new Film_Cinema_changci.Plans_item.Cinema();
			c.setCinemaAddress(locationMessage.getPoi());
			c.setLatitude(locationMessage.getLat() + "");
			c.setLongitude(locationMessage.getLng() + "");
			Intent intent = new Intent(this, Gd_Map_Activity.class);

			Bundle bd = new Bundle();
			bd.putSerializable("cinema", c);
			intent.putExtras(bd);
			startActivity(intent);
		}
		// False is returned for every message type, including the ones handled above.
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		MessageContent messageContent = message.getContent();
		if (messageContent instanceof TextMessage) {
			TextMessage textMessage = (TextMessage) messageContent;
			Intent intent = new Intent(this, ContextMenu.class).putExtra("id", message.getMessageId())
					.putExtra("textcontent", textMessage.getContent()).putExtra("chat", "text");
			startActivityForResult(intent, 3);
		} else {
			Intent intent = new Intent(this, ContextMenu.class).putExtra("id", message.getMessageId()).putExtra("chat", "messg");
			startActivityForResult(intent, 4);
		}
		return true;
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// Asks for confirmation; a RESULT_OK under code 2 clears the conversation in
			// onActivityResult.
			startActivityForResult(
					(new Intent(Chat_Activity.this, AlertDialog.class)).putExtra("titleIsCancel", true).putExtra(
							"msg", "是否清空所有聊天记录").putExtra("cancel", true),
					2);
			break;

		default:
			break;
		}
	}
}
