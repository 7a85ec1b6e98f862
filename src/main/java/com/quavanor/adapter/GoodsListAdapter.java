package com.quavanor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavanor.bean.Goods_Brand_Bean;
import com.quavanor.express.R;
import com.quavanor.util.ImageOptions;

import java.util.List;

/**
 * 本城市的品牌：图片、名称和标签；条目点击由 Afternoon_tea_Activity 处理
 */
public class GoodsListAdapter extends BaseAdapter {

	private Context context;
	private List<Goods_Brand_Bean.Data.Info> goods;

	/**
	 * This constructor takes the list first and the context second, the reverse of the other
	 * adapters.
	 */
	public GoodsListAdapter(List<Goods_Brand_Bean.Data.Info> goods, Context context) {
		this.context = context;
		this.goods = goods;
	}

	/**
	 * The new list replaces the old one by reference, and the rows are redrawn.
	 */
	public void setGoods(List<Goods_Brand_Bean.Data.Info> goods) {
		this.goods = goods;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandViewHolder holder;
		if (convertView == null) {
			holder = new BrandViewHolder();
			convertView = View.inflate(context, R.layout.afternoon_list_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.afternoon_list_img);
			holder.name = (TextView) convertView.findViewById(R.id.afternoon_list_name);
			holder.lable = (TextView) convertView.findViewById(R.id.afternoon_list_lable);
			convertView.setTag(holder);
		} else {
			holder = (BrandViewHolder) convertView.getTag();
		}
		// All three fields are rebound each time so a recycled row never keeps another brand's
		// image or label.
		ImageOptions.createOptions(context).display(holder.image, goods.get(position).getImg());
		holder.name.setText(goods.get(position).getName());
		holder.lable.setText(goods.get(position).getLable());
		return convertView;
	}

	class BrandViewHolder {
		ImageView image;
		TextView name;
		TextView lable;
	}
}
