/*
 * Binds Bottle_bean entries to rows built from the plp_list_item layout. getView inflates a row
 * only when no recycled view is given. On inflation it sizes the image and background from
 * App.screenWidth and stores the looked-up views in a BottleViewHolder tag. Every bind fills text
 * and images from the entry at that position, then styles them through AppUtils using the entry's
 * page, alignment and wordtype codes. setBottles swaps the list and asks the view to redraw.
 */
package com.quavanor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavanor.bean.Bottle_bean;
import com.quavanor.express.App;
import com.quavanor.express.R;
import com.quavanor.util.AppUtils;
import com.quavanor.util.ImageOptions;
import com.quavanor.view.CircleImageView;

import java.util.List;

public class BottleAdapter extends BaseAdapter
{
	
	public BottleAdapter()
	{
	
	}
	
	/**
	 * Used to inflate rows and to convert dp values; only the two-argument constructor sets it.
	 */
	private Context context;
	
	private List<Bottle_bean> bottles;
	
	/**
	 * The list is kept by reference, and the notify call makes visible rows bind again from it.
	 */
	public void setBottles(List<Bottle_bean> bottles)
	{
		this.bottles = bottles;
		this.notifyDataSetChanged();
	}
	
	public BottleAdapter(Context context, List<Bottle_bean> bottles)
	{
		
		this.context = context;
		this.bottles = bottles;
	}
	
	@Override
	public int getCount()
	{
		return this.bottles.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return this.bottles.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BottleViewHolder holder;
		if (null == convertView)
		{
			holder = new BottleViewHolder();
			convertView = View.inflate(context, R.layout.plp_list_item, null);
			holder.background = (FrameLayout) convertView.findViewById(R.id.tab_two_list_item_llbg);
			holder.nameLayout = (LinearLayout) convertView.findViewById(R.id.two_list_item_namell);
			holder.image = (ImageView) convertView.findViewById(R.id.tab_two_list_item_image);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.tab_two_list_item_fromimage);
			holder.content = (TextView) convertView.findViewById(R.id.tab_two_list_item_text_tv);
			holder.type = (TextView) convertView.findViewById(R.id.two_list_item_nametype);
			holder.name = (TextView) convertView.findViewById(R.id.tab_two_list_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.tab_two_list_item_time);
			
			// Sizing runs only on inflation, and recycled rows keep these params. Example: if 40dp
			// is 120 px on a 1080 px screen, the image is 960 px wide and 480 px tall, because the
			// difference is cast to int before halving.
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.width = (int) App.screenWidth - AppUtils.dpToPx(context, 40.0F);
			
			params.height = (int) (App.screenWidth - AppUtils.dpToPx(context, 40.0F)) / 2;
			holder.image.setLayoutParams(params);
			
			ViewGroup.LayoutParams params2 = holder.background.getLayoutParams();
			// The background is 20dp narrower than the screen, which makes it 20dp wider than the
			// image.
			params2.width = (int) App.screenWidth - AppUtils.dpToPx(context, 20.0F);
			
			holder.background.setLayoutParams(params2);
			
			// The tag lets the else branch reuse these lookups when the view comes back recycled.
			convertView.setTag(holder);
		}
		else
		{
			holder = (BottleViewHolder) convertView.getTag();
		}
		
		holder.time.setText(bottles.get(position).getTime());
		holder.name.setText(bottles.get(position).getName());
		
		holder.type.setText("来自：");
		
		ImageOptions.createAvatarOptions(context, R.drawable.default_avatar, R.drawable.default_avatar).display(holder.avatar, bottles.get(position).getHeadimgurl());
		ImageOptions.createOptions(context).display(holder.image, bottles.get(position).getUsercardsimg());
		holder.content.setText(bottles.get(position).getContent());
		// page, alignment and wordtype are numeric strings parsed on every bind; a null or
		// non-numeric value makes Integer.parseInt throw NumberFormatException out of getView.
		AppUtils.getInstance().setAltThemeTextColor(Integer.parseInt(bottles.get(position).getPage()), holder.type);
		AppUtils.getInstance().setAltThemeTextColor(Integer.parseInt(bottles.get(position).getPage()), holder.time);
		AppUtils.getInstance().setTextGravity(Integer.parseInt(bottles.get(position).getAlignment()), holder.content);
		
		AppUtils.getInstance().setFont(context, Integer.parseInt(bottles.get(position).getWordtype()), holder.content);
		AppUtils.getInstance().setFont(context, Integer.parseInt(bottles.get(position).getWordtype()), holder.name);
		// page sets the background and the main text colour of content and name, while type and
		// time take the alternate colour set above.
		AppUtils.getInstance().setThemeBackground(Integer.parseInt(bottles.get(position).getPage()), holder.background);
		AppUtils.getInstance().setThemeTextColor(Integer.parseInt(bottles.get(position).getPage()), holder.content);
		AppUtils.getInstance().setThemeTextColor(Integer.parseInt(bottles.get(position).getPage()), holder.name);
		return convertView;
	}
	
	class BottleViewHolder
	{
		FrameLayout background;
		CircleImageView avatar;
		ImageView image;
		TextView content;
		TextView time;
		TextView name;
		TextView type;
		LinearLayout nameLayout;
	}
	
}
