/*
 * Binds a list of Express_bean cards into tab_two_list_item rows, and its type value decides
 * whether the name line shows the sender (1), the recipient (2) or a placeholder. getView recycles
 * rows through a ViewHolder kept in the view tag. It rewrites every state-dependent view on each
 * bind, so a reused row carries nothing over from its last item. Click handling lives in four
 * package-private listener classes that hold this adapter and read its context, items, type,
 * clickState and groups fields directly. The order-info listeners find their item from the
 * position stored in the type icon's tag. For type 1 it also shows a one-time anonymous-chat
 * dialog tracked in SharedPreferences.
 */
package com.quavanor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.quavanor.bean.Express_bean;
import com.quavanor.express.App;
import com.quavanor.express.R;
import com.quavanor.util.AppUtils;
import com.quavanor.util.ImageOptions;
import com.quavanor.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ExpressAdapter extends BaseAdapter {
	private List<Integer> selectedPositions;// 选中的位置
	Context context;
	List<Express_bean> items;
	/**
	 * 1 and 2 pick the sender or recipient display, and 3 leaves the name line without a click
	 * handler; the value is also passed on to the info screen.
	 */
	int type = 0;
	/**
	 * Starts at 0, and the order-info listeners open their screen only while it is 0.
	 */
	int clickState = 0;
	/**
	 * Filled by the chat listeners from EMGroupManager right before each group lookup.
	 */
	List<EMGroup> groups;

	public ExpressAdapter() {
		super();
	}

	public ExpressAdapter(Context context, List<Express_bean> items, int type) {
		super();
		this.context = context;
		this.items = items;
		this.type = type;
		selectedPositions = new ArrayList<Integer>();
		clickState = 0;
	}

	/**
	 * Replaces the list by reference and redraws; listeners already bound index into the new list.
	 */
	public void setItems(List<Express_bean> items) {
		this.items = items;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		LinearLayout backgroundLayout;
		LinearLayout nameLayout;
		ImageView image;
		View verifiedImage;
		ImageView statusImage;
		ImageView typeImage;
		CircleImageView avatarImage;

		TextView contentText;
		TextView nameTypeText;
		TextView nameText;
		TextView timeText;
	}

	@Override
	public View getView(int position, View view, android.view.ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();

			view = View.inflate(context, R.layout.tab_two_list_item, null);
			holder.backgroundLayout = (LinearLayout) view.findViewById(R.id.tab_two_list_item_llbg);
			holder.nameLayout = (LinearLayout) view.findViewById(R.id.two_list_item_namell);
			holder.image = (ImageView) view.findViewById(R.id.tab_two_list_item_image);
			holder.verifiedImage = view.findViewById(R.id.tab_two_list_item_vimage);
			holder.statusImage = (ImageView) view.findViewById(R.id.tab_two_list_item_zhuangtai);
			holder.typeImage = (ImageView) view.findViewById(R.id.tab_two_list_item_type);

			holder.avatarImage = (CircleImageView) view.findViewById(R.id.tab_two_list_item_fromimage);

			holder.contentText = (TextView) view.findViewById(R.id.tab_two_list_item_text_tv);

			holder.nameTypeText = (TextView) view.findViewById(R.id.two_list_item_nametype);
			holder.nameText = (TextView) view.findViewById(R.id.tab_two_list_item_name);
			holder.timeText = (TextView) view.findViewById(R.id.tab_two_list_item_time);

			// Size is set only when a row is inflated, since a recycled row keeps its params: a
			// square one third of the screen width, e.g. 1080 gives 360 and 1000 gives 333 after
			// integer division.
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.width = (int) App.screenWidth / 3;
			params.height = (int) App.screenWidth / 3;
			holder.image.setLayoutParams(params);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The tag is rewritten on every bind so a recycled icon points at the current row; the
		// order-info listeners parse it back into an index.
		holder.typeImage.setTag(position);
		if (items.get(position).getOrdertype() == 1) {
			holder.typeImage.setVisibility(View.VISIBLE);
			holder.typeImage.setOnClickListener(new TypeOneInfoClickListener(this));
		} else if (items.get(position).getOrdertype() == 2) {
			holder.typeImage.setVisibility(View.VISIBLE);
			holder.typeImage.setOnClickListener(new TypeTwoInfoClickListener(this));
		} else {
			holder.typeImage.setVisibility(View.GONE);
			// Clearing the listener keeps a recycled row from still opening the previous item's
			// order.
			holder.typeImage.setOnClickListener(null);
		}

		ImageOptions.createOptions(context).display(holder.image, items.get(position).getUsercardsimg());

		holder.contentText.setText(items.get(position).getContent());
		AppUtils.getInstance().setFont(context, items.get(position).getWordtype(), holder.contentText);
		AppUtils.getInstance().setThemeBackground(items.get(position).getPage(), holder.backgroundLayout);
		AppUtils.getInstance().setThemeTextColor(items.get(position).getPage(), holder.contentText);

		if (1 == type) {// acceptbox
			holder.nameTypeText.setText("来自：");
			holder.nameText.setText(items.get(position).getName());
			ImageOptions.createAvatarOptions(context, R.drawable.default_avatar, R.drawable.default_avatar).display(holder.avatarImage,
					items.get(position).getHeadimgurl());
		} else if (2 == type) {// sendbox
			holder.nameText.setText(items.get(position).getNickname());
			ImageOptions.createAvatarOptions(context, R.drawable.default_avatar, R.drawable.default_avatar).display(holder.avatarImage,
					items.get(position).getNickheadimgurl());

			holder.nameTypeText.setText("送给：");
		} else {
			holder.nameText.setText("♥♥♥");
			holder.avatarImage.setImageResource(R.drawable.default_avatar);
			holder.nameTypeText.setText("");
		}

		// A read value of "1" shows the new-card tag; "2", null and any other value hide it.
		if ("1".equals(items.get(position).getRead())) {// unread
			holder.statusImage.setVisibility(View.VISIBLE);
			holder.statusImage.setImageResource(R.drawable.newcard_tag);
		} else if ("2".equals(items.get(position).getRead())) {// read
			holder.statusImage.setVisibility(View.GONE);
		} else {
			holder.statusImage.setVisibility(View.GONE);
		}

		// Reset on each bind; only a type 1 row whose imname is "biaobai001" turns it back on.
		holder.verifiedImage.setVisibility(View.GONE);

		holder.timeText.setText(items.get(position).getTime());

		if (type != 3) {
			holder.nameLayout.setVisibility(View.VISIBLE);
			holder.nameLayout.setEnabled(true);
			holder.nameLayout.setClickable(true);
			if (type == 1) {// acceptbox
				if (items.get(position).getImname() != null && !"".equals(items.get(position).getImname())) {
					if ("biaobai001".equals(items.get(position).getImname())) {
						holder.verifiedImage.setVisibility(View.VISIBLE);
					}
				}
				// Runs on every type 1 bind but shows the dialog only until the stored flag is
				// true.
				showAnonymousTip(context);
				holder.nameLayout.setOnClickListener(new AnonymousChatClickListener(ExpressAdapter.this, position));
			} else {
				holder.nameLayout.setOnClickListener(new ChatOrFriendClickListener(ExpressAdapter.this, position));
			}
		} else {
			// Type 3 keeps the name line shown but removes any listener a recycled row carried.
			holder.nameLayout.setVisibility(View.VISIBLE);
			holder.nameLayout.setOnClickListener(null);
		}

		return view;
	}

	// 未显示过时弹出匿名聊天提示，并记录已显示
	private void showAnonymousTip(Context context) {
		SharedPreferences sp = context.getSharedPreferences("nimingliaotian", Context.MODE_PRIVATE);
		boolean isShow = false;
		// With no stored entries isShow stays false, so the first call shows the dialog; commit
		// then saves true under the same key and later calls skip it.
		if (sp == null || sp.getAll() == null || sp.getAll().size() == 0) {
		} else {
			isShow = sp.getBoolean("nimingliaotian", false);
		}

		if (!isShow) {
			AppUtils.getInstance().showOkDialog(context, "亲，你被匿名表白了！\n点击小头像，可以与Ta聊天哦~");
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("nimingliaotian", true);
			editor.commit();
		}
	}
}
