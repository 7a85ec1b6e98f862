package com.quavanor.express.huanxin.chatuidemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.lidroid.xutils.BitmapUtils;
import com.quavanor.express.R;
import com.quavanor.express.huanxin.chatuidemo.utils.MessageTextUtils;
import com.quavanor.util.ImageOptions;

import java.util.List;

/**
 * 聊天消息列表：自己发的在右，对方发的在左
 */
public class MessageAdapter extends BaseAdapter {

	private Context context;
	private List<EMMessage> messages;
	// 自己和对方的头像地址，为空时显示默认头像
	private String sentAvatar;
	private String receivedAvatar;
	private BitmapUtils avatarBitmapUtils;

	public MessageAdapter(Context context, List<EMMessage> messages, String sentAvatar, String receivedAvatar) {
		this.context = context;
		this.messages = messages;
		this.sentAvatar = sentAvatar;
		this.receivedAvatar = receivedAvatar;
		avatarBitmapUtils = ImageOptions.createAvatarOptions(context, R.drawable.default_avatar, R.drawable.default_avatar);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// There are two row layouts, so a recycled view is only handed back for a message of the
		// same direction.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Sent messages are type 0 and all others are type 1. Values must stay below
		// getViewTypeCount.
		return getItem(position).getDirect() == EMMessage.Direct.SEND ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = getItem(position);
		boolean sent = message.getDirect() == EMMessage.Direct.SEND;
		MessageViewHolder holder;
		if (convertView == null) {
			holder = new MessageViewHolder();
			// The layout is chosen only when the row is inflated. getItemViewType ensures that a
			// recycled view already has the matching layout.
			convertView = View.inflate(context, sent ? R.layout.row_sent_message : R.layout.row_received_message, null);
			holder.head = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		holder.content.setText(MessageTextUtils.getMessageDigest(message, context));
		String avatar = sent ? sentAvatar : receivedAvatar;
		// A null or empty address shows the default avatar without a request. It is set explicitly
		// so that a recycled row does not keep another row's image.
		if (avatar == null || "".equals(avatar)) {
			holder.head.setImageResource(R.drawable.default_avatar);
		} else {
			avatarBitmapUtils.display(holder.head, avatar);
		}
		return convertView;
	}

	static class MessageViewHolder {
		ImageView head;
		TextView content;
	}
}
