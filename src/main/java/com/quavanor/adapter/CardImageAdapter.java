/*
 * Shows card choices in a grid, with a name and a square image per cell sized from the screen
 * width. Cells are inflated once and reused through a CardImageViewHolder tag. At bind time the
 * entry's img field is treated either as a drawable resource id or as a URL for ImageOptions,
 * depending on position.
 */
package com.quavanor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavanor.bean.Cards_img_bean;
import com.quavanor.express.App;
import com.quavanor.express.R;
import com.quavanor.util.ImageOptions;

import java.util.List;

public class CardImageAdapter extends BaseAdapter
{
	
	private Context context;
	
	private List<Cards_img_bean.Data.Info> cards;
	
	public CardImageAdapter()
	{
	
	}
	
	public void setCards(List<Cards_img_bean.Data.Info> cards)
	{
		this.cards = cards;
		this.notifyDataSetChanged();
	}
	
	public CardImageAdapter(Context context, List<Cards_img_bean.Data.Info> cards)
	{
		
		this.context = context;
		this.cards = cards;
	}
	
	@Override
	public int getCount()
	{
		return this.cards.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return this.cards.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CardImageViewHolder holder;
		if (null == convertView)
		{
			holder = new CardImageViewHolder();
			convertView = View.inflate(context, R.layout.select_image_gv_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.selectimage_name);
			holder.image = (ImageView) convertView.findViewById(R.id.selectimage_img);
			
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			// The square side is 290/720 of the screen width, for example 290 px on a 720 px
			// screen or 435 px on a 1080 px screen.
			params.width = (int) (App.screenWidth / 720.0F * 290.0F);
			
			params.height = (int) (App.screenWidth / 720.0F * 290.0F);
			holder.image.setLayoutParams(params);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CardImageViewHolder) convertView.getTag();
		}
		// the first item and the last seven hold drawable resource ids instead of image URLs
		if (position > cards.size() - 8 || position == 0)
		{
			// Example: with 20 cards, positions 0 and 13 to 19 take this branch. With fewer than 8
			// cards, size minus 8 is negative, so every position does, and every img must then
			// parse as an int.
			holder.name.setText(cards.get(position).getName());
			holder.image.setImageResource(Integer.parseInt(cards.get(position).getImg()));
		}
		else
		{
			holder.name.setText(cards.get(position).getName());
			ImageOptions.createOptions(context).display(holder.image, cards.get(position).getImg());
		}
		return convertView;
	}
	
	static class CardImageViewHolder
	{
		ImageView image;
		TextView name;
	}
	
}
