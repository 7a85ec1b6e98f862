package com.quavanor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavanor.bean.Film_bean;
import com.quavanor.express.Film_Details_Tab_Activity;
import com.quavanor.express.R;
import com.quavanor.util.ImageOptions;
import com.quavanor.view.HorizontalListView;
import com.quavanor.view.PingfenView;

import java.util.List;
import java.util.Map;

/**
 * 电影列表：每一列上下两部电影（行数据的 key 1、2，最后一列可能没有 2），点海报进入电影详情
 */
public class FilmAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each map is one column of the horizontal list. Key 1 is the top film and key 2 the bottom
	 * one; only the last column may lack key 2.
	 */
	private List<Map<Integer, Film_bean.Movies>> movies;
	private int cityId;
	private HorizontalListView listView;

	public FilmAdapter(Context context, List<Map<Integer, Film_bean.Movies>> movies, int cityId,
			HorizontalListView listView) {
		this.context = context;
		this.movies = movies;
		this.cityId = cityId;
		this.listView = listView;
	}

	/**
	 * The list and the city change together. The click listener reads cityId only when tapped, so
	 * taps after a refresh carry the new city.
	 */
	public void setData(List<Map<Integer, Film_bean.Movies>> movies, int cityId) {
		this.movies = movies;
		this.cityId = cityId;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return movies.size();
	}

	@Override
	public Object getItem(int position) {
		return movies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilmViewHolder holder;
		if (convertView == null) {
			holder = new FilmViewHolder();
			// Inflated against listView without attaching, so the row's layout params resolve for
			// the list but the list still adds the view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.film_list_item, listView, false);
			holder.layout1 = convertView.findViewById(R.id.film_list_ll1);
			holder.image1 = (ImageView) convertView.findViewById(R.id.film_list_image1);
			holder.score1 = (PingfenView) convertView.findViewById(R.id.film_list_pingfen1);
			holder.name1 = (TextView) convertView.findViewById(R.id.film_list_name1);
			holder.layout2 = convertView.findViewById(R.id.film_list_ll2);
			holder.image2 = (ImageView) convertView.findViewById(R.id.film_list_image2);
			holder.score2 = (PingfenView) convertView.findViewById(R.id.film_list_pingfen2);
			holder.name2 = (TextView) convertView.findViewById(R.id.film_list_name2);
			convertView.setTag(holder);
		} else {
			holder = (FilmViewHolder) convertView.getTag();
		}
		// Both slots are bound on every call because a recycled row may still show films from an
		// earlier position.
		bindMovie(movies.get(position).get(1), holder.layout1, holder.image1, holder.score1, holder.name1);
		bindMovie(movies.get(position).get(2), holder.layout2, holder.image2, holder.score2, holder.name2);
		return convertView;
	}

	/**
	 * A null movie hides the slot with INVISIBLE, so it keeps its space, and clears the listener
	 * so the hidden slot cannot open an older film.
	 */
	private void bindMovie(Film_bean.Movies movie, View layout, ImageView image, PingfenView score, TextView name) {
		if (movie == null) {
			layout.setVisibility(View.INVISIBLE);
			layout.setOnClickListener(null);
			return;
		}
		layout.setVisibility(View.VISIBLE);
		ImageOptions.createOptions(context).display(image, movie.getPathVerticalS());
		// An empty or null score draws 0 stars.
		score.setview(TextUtils.isEmpty(movie.getScore()) ? 0 : Float.parseFloat(movie.getScore()));
		name.setText(movie.getMovieName());
		layout.setOnClickListener(new FilmClickListener(movie));
	}

	/**
	 * The movie is fixed when the slot is bound, while cityId is read from the adapter on each
	 * click.
	 */
	private class FilmClickListener implements View.OnClickListener {
		private final Film_bean.Movies movie;

		FilmClickListener(Film_bean.Movies movie) {
			this.movie = movie;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, Film_Details_Tab_Activity.class);
			// These extras are read back by their keys "movies" and "city_id", so the names must
			// match on both sides.
			intent.putExtra("movies", movie);
			intent.putExtra("city_id", cityId);
			context.startActivity(intent);
		}
	}

	class FilmViewHolder {
		View layout1;
		ImageView image1;
		PingfenView score1;
		TextView name1;
		View layout2;
		ImageView image2;
		PingfenView score2;
		TextView name2;
	}
}
