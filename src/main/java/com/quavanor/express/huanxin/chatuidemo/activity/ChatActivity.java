package com.quavanor.express.huanxin.chatuidemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.quavanor.express.R;
import com.quavanor.express.huanxin.chatuidemo.adapter.MessageAdapter;
import com.quavanor.view.ActionBar;

/**
 * 聊天页面：单聊，chatType 为 2 时是群聊
 */
public class ChatActivity extends BaseActivity {

	/**
	 * 1, the default when the extra is absent, means a one-to-one chat. 2 means a group chat.
	 */
	private int chatType;
	// 对方的用户名或群id
	private String toChatUsername;
	private EMConversation conversation;
	private MessageAdapter adapter;
	private ListView listView;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		chatType = getIntent().getIntExtra("chatType", 1);
		if (chatType == 2) {
			toChatUsername = getIntent().getStringExtra("groupId");
		} else {
			toChatUsername = getIntent().getStringExtra("userId");
		}
		// imname、nickname、headimgurl 是署真名的一方，niname 是匿名一方的署名
		String imname = getIntent().getStringExtra("imname");
		String nickname = getIntent().getStringExtra("nickname");
		String headimgurl = getIntent().getStringExtra("headimgurl");
		String niname = getIntent().getStringExtra("niname");
		// isMe is true only when the signed-in chat user is the real-name side. That side then
		// sees niname as the title and its own avatar as headimgurl.
		boolean isMe = imname != null && imname.equals(EMChatManager.getInstance().getCurrentUser());

		// 标题显示对方的名字，没有就显示对方的用户名
		String title = isMe ? niname : nickname;
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
		actionBar.setTitleText(title == null || "".equals(title) ? toChatUsername : title);

		// The same lookup is used for both chat types, keyed by a user name or by a group id.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		listView = (ListView) findViewById(R.id.list);
		editText = (EditText) findViewById(R.id.et_sendmessage);
		// Only the real-name side has an avatar. The anonymous side gets null and shows the
		// default avatar.
		adapter = new MessageAdapter(this, conversation.getAllMessages(), isMe ? headimgurl : null, isMe ? null : headimgurl);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * 刷新消息列表，滚到最后一条，并把会话的消息记为已读
	 */
	void refresh() {
		// The unread count is cleared on every refresh, which includes each successful send.
		conversation.resetUnreadMsgCount();
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}

	/**
	 * 发送文字消息
	 */
	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new SendMessageCallback(this));
		// The input box is cleared once the message is handed off, without waiting for the send
		// result.
		editText.setText("");
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.btn_send:
			String content = editText.getText().toString();
			// Empty input sends nothing. Text made only of spaces is still sent.
			if (content.length() > 0) {
				sendText(content);
			}
			break;

		default:
			break;
		}
	}
}
