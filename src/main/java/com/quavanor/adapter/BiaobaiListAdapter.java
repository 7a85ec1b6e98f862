/*
 * Feeds a ListView of confession ("表白") records, either movie tickets held in friends (mode 2) or
 * goods held in gifts (any other mode). kind picks the perspective: received rows, sent rows, or
 * expired-or-used rows. getView picks which parts of the row to show and what status icon to draw.
 * For received and sent rows, getView attaches a click listener to the name row. Those listeners
 * reach back into this adapter's package-private context, lists, mode and groups fields. mode must
 * match the list supplied, since getCount, getItem and getView read only friends when mode is 2
 * and only gifts otherwise.
 */
package com.quavanor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.quavanor.bean.Expressed_info_c;
import com.quavanor.bean.Expressed_info_f;
import com.quavanor.express.App;
import com.quavanor.express.R;
import com.quavanor.util.AppUtils;
import com.quavanor.util.ImageOptions;
import com.quavanor.view.CircleImageView;

import java.util.List;

public class BiaobaiListAdapter extends BaseAdapter {

	/**
	 * Package-private so BiaobaiClickListener and BiaobaiChatClickListener can launch activities
	 * and read records.
	 */
	Context context;
	List<Expressed_info_c.Data> gifts;
	List<Expressed_info_f.Data> friends;
	/**
	 * Not filled here; each click listener overwrites it with the current EaseMob group list.
	 */
	List<EMGroup> groups;

	// 2:电影票列表, 其他:商品列表
	int mode;
	// 1:收,2:送,3:过期或已消费
	private int kind;

	public BiaobaiListAdapter() {

	}

	/**
	 * 电影表白
	 * 
	 * @param kind
	 *            1:收,2:送,3:过期或已消费
	 */
	public BiaobaiListAdapter(Context context,
			List<Expressed_info_f.Data> coupons, int mode, int kind) {
		// Only friends is assigned, so the caller must pass mode 2 for it to be read.
		this.context = context;
		this.mode = mode;
		this.kind = kind;
		this.friends = coupons;
	}

	/**
	 * 商品表白
	 * 
	 * @param kind
	 *            1:收,2:送,3:过期或已消费
	 */
	public BiaobaiListAdapter(Context context,
			List<Expressed_info_c.Data> gifts, int mode, int kind, boolean boo) {
		// boo is never read. It only separates this signature from the movie constructor, whose
		// List parameter has the same erasure.
		this.context = context;
		this.mode = mode;
		this.kind = kind;
		this.gifts = gifts;
	}

	public void setGifts(List<Expressed_info_c.Data> gifts) {
		this.gifts = gifts;
		// Triggers the ListView to call getCount and getView again with the new list.
		super.notifyDataSetChanged();
	}

	public void setFriends(List<Expressed_info_f.Data> friends) {
		this.friends = friends;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reads only the list mode selects; the other may be null.
		return mode == 2 ? friends.size() : gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return mode == 2 ? friends.get(position) : gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BiaobaiViewHolder holder;
		// Views are inflated and sized only once per recycled row; reused rows keep the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new BiaobaiViewHolder();
			convertView = View.inflate(context, R.layout.mybiaobaijl_list_item,
					null);
			holder.bigPic = (ImageView) convertView
					.findViewById(R.id.mybiaobaijl_bigpic);
			holder.fromAvatar = (CircleImageView) convertView
					.findViewById(R.id.mybiaobaijl_fromimage);
			holder.ticketName = (TextView) convertView
					.findViewById(R.id.mybiaobaijl_ticketname);
			holder.brand = (TextView) convertView
					.findViewById(R.id.mybiaobaijl_pinpai);
			holder.date = (TextView) convertView
					.findViewById(R.id.mybiaobaijl_date);
			holder.name = (TextView) convertView
					.findViewById(R.id.mybiaobaijl_name);
			holder.typeLabel = (TextView) convertView
					.findViewById(R.id.mybiaobaijuan_list_item_type);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.mybiaobaijl_item_liwuzhuangtai);
			holder.background = (LinearLayout) convertView
					.findViewById(R.id.mybiaobaijl_llbg);
			holder.nameLayout = (LinearLayout) convertView
					.findViewById(R.id.mybiaobai_name_ll);
			ViewGroup.LayoutParams params = holder.bigPic.getLayoutParams();
			// Movie posters take a third of the screen minus 20 at a 5:7 ratio; at screenWidth
			// 1000, width 980/3 = 326 and height 326.67/5*7 = 457 after truncation.
			if (2 == mode) {
				params.width = (int) ((App.screenWidth - 20.0F) / 3.0F);
				params.height = (int) ((App.screenWidth - 20.0F) / 3.0F / 5.0F * 7.0F);
			} else {
				// Goods images scale with screen width alone; at screenWidth 1000, 361 wide and
				// 277 high.
				params.width = (int) (App.screenWidth * 0.3611111f);
				params.height = (int) (App.screenWidth * 0.2777778f);
			}
			holder.bigPic.setLayoutParams(params);
			ViewGroup.LayoutParams params2 = holder.background.getLayoutParams();
			// Card width is the screen width less 20dp converted to pixels by AppUtils.dpToPx.
			params2.width = (int) App.screenWidth - AppUtils.dpToPx(context, 20.0F);
			holder.background.setLayoutParams(params2);
			convertView.setTag(holder);
		} else {
			holder = (BiaobaiViewHolder) convertView.getTag();
		}

		// Everything below runs on every bind, because a recycled row may have been drawn for
		// another position.
		if (kind == 1) { // 1.收
			holder.nameLayout.setVisibility(View.VISIBLE);
			holder.typeLabel.setText("来自：");
			holder.fromAvatar.setVisibility(View.VISIBLE);
			holder.nameLayout.setClickable(true);
			holder.nameLayout
					.setOnClickListener(new BiaobaiClickListener(this, position));
			if (mode == 2) {// 电影票
				// ticketstatus "1" hides the icon, keeping its space. "2" shows yiguoqi and "3"
				// shows yixiaofei. Other values change nothing.
				if ("1".equals(friends.get(position).getTicketstatus())) {
					holder.statusIcon.setVisibility(View.INVISIBLE);
				} else if ("2".equals(friends.get(position).getTicketstatus())) {
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.statusIcon.setImageResource(R.drawable.yiguoqi);
				} else if ("3".equals(friends.get(position).getTicketstatus())) {
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.statusIcon.setImageResource(R.drawable.yixiaofei);
				}
			} else {
				if ("1".equals(gifts.get(position).getTicketstatus())) {
					holder.statusIcon.setVisibility(View.INVISIBLE);
				} else if ("2".equals(gifts.get(position).getTicketstatus())) {
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.statusIcon.setImageResource(R.drawable.yiguoqi);
				} else if ("3".equals(gifts.get(position).getTicketstatus())) {
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.statusIcon.setImageResource(R.drawable.yixiaofei);
				}
			}
		} else if (kind == 2) { // 2.送
			holder.nameLayout.setVisibility(View.VISIBLE);
			holder.typeLabel.setText("送给：");
			holder.fromAvatar.setVisibility(View.VISIBLE);
			// Sent rows never show a status icon; GONE also removes its space.
			holder.statusIcon.setVisibility(View.GONE);
			holder.nameLayout.setClickable(true);
			holder.nameLayout.setOnClickListener(new BiaobaiChatClickListener(
					this, position));
		} else if (kind == 3) { // 3.过期或已消费
			// Expired/used rows hide the sender row and avatar and blank their text.
			holder.nameLayout.setVisibility(View.GONE);
			holder.typeLabel.setText("");
			holder.name.setText("");
			holder.fromAvatar.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.VISIBLE);
			// The status icon is first made visible, then the ticketstatus chain may hide it again
			// for status "1".
			if (mode == 2) {
				if ("1".equals(friends.get(position).getTicketstatus())) {
					holder.statusIcon.setVisibility(View.INVISIBLE);
				} else if ("2".equals(friends.get(position).getTicketstatus())) {
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.statusIcon.setImageResource(R.drawable.yiguoqi);
				} else if ("3".equals(friends.get(position).getTicketstatus())) {
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.statusIcon.setImageResource(R.drawable.yixiaofei);
				}
			} else {
				if ("1".equals(gifts.get(position).getTicketstatus())) {
					holder.statusIcon.setVisibility(View.INVISIBLE);
				} else if ("2".equals(gifts.get(position).getTicketstatus())) {
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.statusIcon.setImageResource(R.drawable.yiguoqi);
				} else if ("3".equals(gifts.get(position).getTicketstatus())) {
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.statusIcon.setImageResource(R.drawable.yixiaofei);
				}
			}
		}
		// Poster, title and time are always bound. Avatar and nickname are skipped for kind 3,
		// whose views were hidden above.
		if (mode == 2) {
			ImageOptions.createOptions(context).display(holder.bigPic,
					friends.get(position).getMovieimg());
			holder.ticketName.setText(friends.get(position).getMoviename());
			holder.brand.setText("影院：" + friends.get(position).getHallname());
			holder.brand.setVisibility(View.VISIBLE);
			holder.date.setText("开场时间：" + friends.get(position).getFeaturetime());
			if (kind != 3) {
				ImageOptions.createAvatarOptions(context,
						R.drawable.default_avatar, R.drawable.default_avatar)
						.display(holder.fromAvatar,
								friends.get(position).getHeadimgurl());
				holder.name.setText(friends.get(position).getNickname());
			}
		} else {
			ImageOptions.createOptions(context).display(holder.bigPic,
					gifts.get(position).getGoodsimg());
			holder.ticketName.setText(gifts.get(position).getGoodsname());
			// Goods have no cinema line, so brand is hidden, undoing the VISIBLE set for movie
			// rows.
			holder.brand.setVisibility(View.GONE);
			holder.date.setText("有效期：" + gifts.get(position).getGoodsexp());
			if (kind != 3) {
				ImageOptions.createAvatarOptions(context,
						R.drawable.default_avatar, R.drawable.default_avatar)
						.display(holder.fromAvatar,
								gifts.get(position).getHeadimgurl());
				holder.name.setText(gifts.get(position).getNickname());
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's child views in the convertView tag so recycling skips findViewById.
	 */
	static class BiaobaiViewHolder {
		CircleImageView fromAvatar;
		ImageView bigPic;
		TextView ticketName;
		TextView brand;
		TextView date;
		TextView name;
		ImageView statusIcon;
		TextView typeLabel;
		LinearLayout background;
		LinearLayout nameLayout;
	}
}
