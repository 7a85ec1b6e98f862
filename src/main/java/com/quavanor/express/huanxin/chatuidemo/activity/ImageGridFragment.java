package com.quavanor.express.huanxin.chatuidemo.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quavanor.express.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机里的所有图片，新的在前
 */
public class ImageGridFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.image_grid_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The root view exists after onCreateView, so the grid can be looked up here.
		GridView gridView = (GridView) getView().findViewById(R.id.gridView);
		gridView.setAdapter(new ImageGridAdapter(getActivity(), loadImages()));
	}

	/**
	 * 从媒体库查出所有图片的路径
	 */
	private List<String> loadImages() {
		List<String> paths = new ArrayList<String>();
		// Only the file path column is read, ordered by last modification with the newest first.
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// 没有媒体库时 query 返回 null
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is DATA, the only column requested.
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		return paths;
	}
}
