// Stand-in for the RongCloud IM kit's conversation screen (its conversation fragment): a plain view, placed in the app's layout,
// that lists one conversation's messages and sends texts and locations through the kit's send path.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 会话界面：对方取自界面的 rong://<包名>/conversation/<类型>?targetId=.. 。上面是消息列表（头像、名字、内容），
 * 下面是输入框、位置和发送按钮。点消息、长按消息、点头像交给 ConversationBehaviorListener；
 * 显示出来的消息算已读，存储有变化就重新显示。
 */
public class ConversationView extends LinearLayout {
	private final RongIMClient client = RongIMClient.getInstance();
	private final Conversation.ConversationType type;
	private final String targetId;
	private final EditText input;
	private final MessageAdapter adapter = new MessageAdapter();
	private final Runnable refresh = new Runnable() {
		public void run() {
			refresh();
		}
	};

	public ConversationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		Uri uri = ((Activity) context).getIntent().getData();
		type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
		targetId = uri.getQueryParameter("targetId");
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// Only text and location can be sent from this bar; the kit's input bar also sends images
		// and voice.
		LinearLayout bar = new LinearLayout(context);
		input = new EditText(context);
		bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		bar.addView(button("位置", new OnClickListener() {
			public void onClick(View v) {
				if (RongIM.locationProvider != null) {
					RongIM.locationProvider.onStartLocation(getContext(), new RongIM.LocationProvider.LocationCallback() {
						public void onSuccess(LocationMessage message) {
							RongIM.getInstance().sendMessage(type, targetId, message);
						}
					});
				}
			}
		}));
		bar.addView(button("发送", new OnClickListener() {
			public void onClick(View v) {
				String text = input.getText().toString();
				if (text.length() > 0) {
					RongIM.getInstance().sendMessage(type, targetId, new TextMessage(text));
					input.setText("");
				}
			}
		}));
		addView(bar);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		client.watch(refresh);
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		client.unwatch(refresh);
		super.onDetachedFromWindow();
	}

	private void refresh() {
		adapter.messages = client.getMessages(type, targetId);
		adapter.notifyDataSetChanged();
		client.clearMessagesUnreadStatus(type, targetId);
	}

	private Button button(String text, OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}

	/**
	 * 一行：发送者的头像，右边是名字和 body（用户信息来自 UserInfoProvider，没有时名字是用户 id）
	 */
	static LinearLayout row(Context context, String userId, View body, OnClickListener portraitClick) {
		UserInfo user = user(userId);
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(context);
		row.setPadding(size / 4, size / 4, size / 4, size / 4);
		ImageView portrait = new ImageView(context);
		portrait.setBackgroundColor(Color.LTGRAY);
		portrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (user != null && user.getPortraitUri() != null) {
			image(portrait, user.getPortraitUri());
		}
		portrait.setOnClickListener(portraitClick);
		row.addView(portrait, new LayoutParams(size, size));
		LinearLayout text = new LinearLayout(context);
		text.setOrientation(VERTICAL);
		text.setPadding(size / 4, 0, 0, 0);
		text.addView(text(context, user == null ? userId : user.getName(), Color.GRAY));
		text.addView(body);
		row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return row;
	}

	static UserInfo user(String userId) {
		return RongIM.userInfoProvider == null ? null : RongIM.userInfoProvider.getUserInfo(userId);
	}

	static TextView text(Context context, String text, int color) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(color);
		return view;
	}

	static void image(ImageView view, Uri uri) {
		new BitmapUtils(view.getContext(), view.getContext().getCacheDir().getPath()).display(view, uri.toString());
	}

	/**
	 * 消息内容：文字；图片显示缩略图（没有时原图）；位置显示地点名和地图
	 */
	private View body(MessageContent content) {
		if (content instanceof TextMessage) {
			return text(getContext(), ((TextMessage) content).getContent(), Color.BLACK);
		}
		LinearLayout body = new LinearLayout(getContext());
		body.setOrientation(VERTICAL);
		Uri uri = null;
		if (content instanceof ImageMessage) {
			ImageMessage image = (ImageMessage) content;
			uri = image.getThumUri() != null ? image.getThumUri() : image.getRemoteUri();
		} else if (content instanceof LocationMessage) {
			body.addView(text(getContext(), ((LocationMessage) content).getPoi(), Color.BLACK));
			uri = ((LocationMessage) content).getImgUri();
		}
		if (uri != null) {
			ImageView image = new ImageView(getContext());
			image(image, uri);
			int size = (int) (120 * getResources().getDisplayMetrics().density);
			body.addView(image, new LayoutParams(size, size * 2 / 3));
		}
		return body;
	}

	private class MessageAdapter extends BaseAdapter {
		List<Message> messages = new ArrayList<Message>();

		public int getCount() {
			return messages.size();
		}

		public Object getItem(int position) {
			return messages.get(position);
		}

		public long getItemId(int position) {
			return messages.get(position).getMessageId();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final Message message = messages.get(position);
			final String sender = message.getSenderUserId();
			// Portrait long-presses are never passed to onUserPortraitLongClick in this stub,
			// though the kit reports them.
			LinearLayout row = row(getContext(), sender, body(message.getContent()), new OnClickListener() {
				public void onClick(View v) {
					if (RongIM.conversationBehaviorListener != null) {
						RongIM.conversationBehaviorListener.onUserPortraitClick(getContext(), type, user(sender));
					}
				}
			});
			row.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (RongIM.conversationBehaviorListener != null) {
						RongIM.conversationBehaviorListener.onMessageClick(getContext(), v, message);
					}
				}
			});
			row.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
					return RongIM.conversationBehaviorListener != null
							&& RongIM.conversationBehaviorListener.onMessageLongClick(getContext(), v, message);
				}
			});
			return row;
		}
	}
}
