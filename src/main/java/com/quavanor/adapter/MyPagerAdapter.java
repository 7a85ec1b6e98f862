package com.quavanor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavanor.bean.Recommendation_Bean;
import com.quavanor.util.ImageOptions;

import java.util.List;

/**
 * 推荐位轮播：每页一张图，tag 是 t_id，点击由 BrandItemClickListener 打开商品或品牌
 */
public class MyPagerAdapter extends PagerAdapter {

	Context context;
	List<Recommendation_Bean.Data> items;

	public MyPagerAdapter(List<Recommendation_Bean.Data> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// The tag holds the item's t_id for BrandItemClickListener to read on click.
		image.setTag(items.get(position).getT_id());
		image.setOnClickListener(new BrandItemClickListener(this));
		ImageOptions.createOptions(context).display(image, items.get(position).getImg());
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// ViewPager keeps only nearby pages, so pages are removed here and rebuilt, with their
		// images reloaded, when scrolled back.
		container.removeView((View) object);
	}
}
