package com.quavanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavanor.bean.Goods_List_Bean;
import com.quavanor.express.R;
import com.quavanor.util.ImageOptions;
import com.quavanor.view.PingfenView;

import java.util.List;

/**
 * 一个品牌下的商品：图片、名称、现价、原价和喜爱度星级；条目点击由 Brand_List_Activity 处理
 */
public class GoodsAdapter extends BaseAdapter {

	private Context context;
	private List<Goods_List_Bean.Data.Info> goods;
	private ListView listView;

	/**
	 * brandName 已经显示在标题栏，这里不再用
	 */
	public GoodsAdapter(Context context, List<Goods_List_Bean.Data.Info> goods, String brandName, ListView listView) {
		this.context = context;
		this.goods = goods;
		this.listView = listView;
	}

	public void setData(List<Goods_List_Bean.Data.Info> goods) {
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
		GoodsViewHolder holder;
		if (convertView == null) {
			holder = new GoodsViewHolder();
			// Inflated against the list without attaching, so the XML root layout params apply to
			// the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.brand_list_item, listView, false);
			holder.image = (ImageView) convertView.findViewById(R.id.brand_list_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.brand_list_item_name);
			holder.price = (TextView) convertView.findViewById(R.id.brand_list_item_price);
			holder.oldprice = (TextView) convertView.findViewById(R.id.brand_list_item_oldprice);
			holder.pingfen = (PingfenView) convertView.findViewById(R.id.brand_list_item_pingfen);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		// Every field is set on each call because rows are recycled.
		Goods_List_Bean.Data.Info info = goods.get(position);
		ImageOptions.createOptions(context).display(holder.image, info.getImg());
		holder.name.setText(info.getName());
		holder.price.setText(info.getPrice());
		// Shows the old price as 原价 + value + 元. For example, "12" shows as 原价12元.
		holder.oldprice.setText("原价" + info.getOldprice() + "元");
		// popular must be a numeric string. For example, "3.5" draws 3.5 stars.
		holder.pingfen.setview(Float.parseFloat(info.getPopular()));
		return convertView;
	}

	class GoodsViewHolder {
		ImageView image;
		TextView name;
		TextView price;
		TextView oldprice;
		PingfenView pingfen;
	}
}
