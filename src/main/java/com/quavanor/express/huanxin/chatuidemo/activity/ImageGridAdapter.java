package com.quavanor.express.huanxin.chatuidemo.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.quavanor.util.ImageOptions;

import java.util.List;

/**
 * 图片九宫格，每格是一张正方形的图片
 */
class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private List<String> paths;
	private BitmapUtils bitmapUtils;

	ImageGridAdapter(Context context, List<String> paths) {
		this.context = context;
		this.paths = paths;
		bitmapUtils = ImageOptions.createOptions(context);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public String getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// Only new views get their scale type and size. Recycled views keep them.
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 一行三格
			int size = context.getResources().getDisplayMetrics().widthPixels / 3;
			// Integer division drops the remainder. For example, a 1000 px wide screen gives 333
			// px cells and leaves 1 px unused.
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		// Every view, new or recycled, loads the image for its current position.
		bitmapUtils.display(imageView, getItem(position));
		return imageView;
	}
}
