/*
 * Feeds a ListView of phone contacts for inviting or adding people, each row showing a name, an
 * optional second line, an avatar and an action button. mode 1 leads with the blog name when there
 * is one and puts the phone number beneath it. With no blog name, it leads with the number. Any
 * other mode shows the blog name with the nickname beneath it. The button's label, colour and
 * background depend only on the record's type string.
 */
package com.quavanor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavanor.bean.Phone_info_bran;
import com.quavanor.express.R;
import com.quavanor.util.AppUtils;
import com.quavanor.util.ImageOptions;
import com.quavanor.view.CircleImageView;

import java.util.List;

public class InviteAdapter extends BaseAdapter {

	private Context context;
	private List<Phone_info_bran> phones;
	private int mode;

	/**
	 * Private, so the adapter can only be built with its context, list and mode.
	 */
	private InviteAdapter() {

	}

	public InviteAdapter(Context context, List<Phone_info_bran> phones, int mode) {
		this.context = context;
		this.phones = phones;
		this.mode = mode;
	}

	public void setPhones(List<Phone_info_bran> phones) {
		this.phones = phones;
		// Replaces the list and asks the ListView to rebind every visible row.
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return phones.size();
	}

	@Override
	public Object getItem(int position) {
		return phones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteViewHolder holder;
		// Standard holder reuse: views are looked up once, then fetched from the tag.
		if (convertView == null) {
			holder = new InviteViewHolder();
			convertView = View.inflate(context, R.layout.invite_lv_item, null);
			holder.button = (TextView) convertView
					.findViewById(R.id.invite_list_item_button);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.invite_list_item_cv);
			holder.name = (TextView) convertView
					.findViewById(R.id.invite_list_item_tv);
			holder.mobile = (TextView) convertView
					.findViewById(R.id.invite_list_item_tv2);
			convertView.setTag(holder);
		} else {
			holder = (InviteViewHolder) convertView.getTag();
		}
		if (mode == 1) {
			// Only a non-null, non-empty blog name takes this path; otherwise the number leads the
			// row.
			if (phones.get(position) != null
					&& phones.get(position).getBlog_name() != null
					&& !"".equals(phones.get(position).getBlog_name())) {
				holder.mobile.setVisibility(View.VISIBLE);
				if (phones.get(position).getNickname() != null
						&& !"".equals(phones.get(position).getNickname())) {
					// With a nickname, setHighlightText gets the blog name plus a %s placeholder
					// and the bracketed nickname. For blog name "Amy" and nickname "A", the
					// pattern is "Amy   %s" and the value is "(A)".
					AppUtils.getInstance().setHighlightText(
							holder.name,
							phones.get(position).getBlog_name() + "   %s",
							"(" + phones.get(position).getNickname() + ")");
				} else {
					holder.name.setText(phones.get(position).getBlog_name());
				}
				holder.mobile.setText(phones.get(position).getMobile());
			} else {
				if (phones.get(position).getNickname() != null
						&& !"".equals(phones.get(position).getNickname())) {
					// No blog name: the number followed by a %s placeholder, with the bare
					// nickname as the value. The second line is hidden.
					AppUtils.getInstance().setHighlightText(
							holder.name,
							phones.get(position).getMobile() + "    %s",
							phones.get(position).getNickname());
				} else {
					holder.name.setText(phones.get(position).getMobile());
				}
				holder.mobile.setVisibility(View.GONE);
			}
		} else {
			// Set unconditionally, so rows without a nickname still show the blog name, alone.
			holder.name.setText(phones.get(position).getBlog_name());
			if (phones.get(position) != null
					&& phones.get(position).getNickname() != null
					&& !"".equals(phones.get(position).getNickname())) {
				holder.mobile.setVisibility(View.VISIBLE);
				holder.mobile.setText(phones.get(position).getNickname());
				holder.name.setText(phones.get(position).getBlog_name());
			} else {
				holder.mobile.setVisibility(View.GONE);
			}
		}
		// type "3" gets 添加 (add), "1" gets 已添加 (added) on a transparent background, and "4" gets
		// 取消 (cancel). Any other value, null included, gets 邀请 (invite).
		if ("3".equals(phones.get(position).getType())) {
			holder.button.setText("添加");
			holder.button.setTextColor(context.getResources().getColor(
					R.color.c_6cbe64));
			holder.button.setBackgroundResource(R.drawable.invite_tianjia);
		} else if ("1".equals(phones.get(position).getType())) {
			holder.button.setText("已添加");
			// Fully transparent colour clears a drawable a recycled row may still carry.
			holder.button.setBackgroundColor(Color.parseColor("#00000000"));
			holder.button.setTextColor(context.getResources().getColor(
					R.color.tab_text_item));
		} else if ("4".equals(phones.get(position).getType())) {// 取消
			holder.button.setTextColor(context.getResources().getColor(
					R.color.c_999999));
			holder.button.setBackgroundResource(R.drawable.invite_quxiao);
			holder.button.setText("取消");
		} else {
			holder.button.setText("邀请");
			holder.button.setTextColor(context.getResources().getColor(
					R.color.title_text));
			holder.button.setBackgroundResource(R.drawable.invite_yaoqing);
		}
		// Loads the remote avatar only for a non-empty URI; otherwise the invite_img resource is
		// shown.
		if (phones.get(position).getHeadImgUri() != null
				&& !"".equals(phones.get(position).getHeadImgUri())) {
			ImageOptions.createAvatarOptions(context,
					R.drawable.default_avatar, R.drawable.default_avatar).display(
					holder.avatar, phones.get(position).getHeadImgUri());
		} else {
			holder.avatar.setImageResource(R.drawable.invite_img);
		}
		return convertView;
	}

	private class InviteViewHolder {
		TextView button;
		TextView name;
		CircleImageView avatar;
		TextView mobile;
	}
}
