/*
 * Feeds a ListView of transaction records, binding each record's name, time and price strings into
 * a three-text row. The list is replaced wholesale through setItems, which triggers a rebind.
 */
package com.quavanor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavanor.bean.Transaction_bean;
import com.quavanor.express.R;

import java.util.List;

public class TransactionAdapter extends BaseAdapter {

	private Context context;
	private int mode;
	private List<Transaction_bean.Data.Info> items;

	public TransactionAdapter() {

	}

	/**
	 * Keeps the caller's list reference; later changes to it show after notifyDataSetChanged.
	 */
	public TransactionAdapter(Context context, List<Transaction_bean.Data.Info> messages) {
		this.context = context;
		this.mode = mode;
		this.items = messages;
	}

	public void setItems(List<Transaction_bean.Data.Info> messages) {
		this.items = messages;
		// Makes the ListView call getCount and getView again on the new list.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TransactionViewHolder holder;
		// Inflates and looks up the three TextViews only for a new row; recycled rows reuse the
		// holder in the tag.
		if (convertView == null) {
			holder = new TransactionViewHolder();
			convertView = View.inflate(context, R.layout.jiaoyijl_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.jiaoyijl_spname);
			holder.time = (TextView) convertView.findViewById(R.id.jiaoyijl_date);
			holder.price = (TextView) convertView.findViewById(R.id.jiaoyijl_pic);
			convertView.setTag(holder);
		} else {
			holder = (TransactionViewHolder) convertView.getTag();
		}
		// All three fields are rebound on every call so reused rows never show another record's
		// values.
		holder.name.setText(items.get(position).getName());
		holder.time.setText(items.get(position).getTimes());
		// zprice is shown as given, with no formatting applied here.
		holder.price.setText(items.get(position).getZprice());
		return convertView;
	}
	
	/**
	 * Holds the row's three TextViews for reuse through the view tag.
	 */
	class TransactionViewHolder { 
		TextView name;
		TextView time;
		TextView price;
	}
}
