/*
 * Lets the user pick a card picture from a grid, take a photo, or choose one from the gallery. The
 * grid list starts with a single custom entry. When online, a GET request is sent whose callback
 * receives this activity, and showCardImages(0) appends seven fixed entries and attaches or
 * refreshes the adapter. Camera and gallery results go through processImage, which shows a
 * progress popup and runs TempImageTask. openScreenshot launches the crop screen with type 1 and
 * request code 3, and an OK result with data closes this screen.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.quavanor.adapter.CardImageAdapter;
import com.quavanor.bean.Cards_img_bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.BitmapUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.TaskRunner;
import com.quavanor.view.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Select_Image_Activity extends Activity{

	private File tempFile;
	
	List<Cards_img_bean.Data.Info> imageInfos;
	CardImageAdapter imageAdapter;
	PopupWindow progressPopup;
	boolean isProcessing;
	View loadingView;
	GridView gridView;
	Handler handler = new SelectImageHandler(this);

	
	/**
	 * Only page 0 is handled. Each call appends seven more entries without clearing the list; the
	 * first call creates the adapter, and later calls hand it the same list.
	 */
	void showCardImages(int pageNumber) {
		switch (pageNumber){
		case 0:
			imageInfos.add(new Cards_img_bean.Data.Info("-1","2130837706","告白"));
			imageInfos.add(new Cards_img_bean.Data.Info("-2","2130837707","邀约"));
			imageInfos.add(new Cards_img_bean.Data.Info("-3","2130837708","思念"));
			imageInfos.add(new Cards_img_bean.Data.Info("-4","2130837709","生日"));
			imageInfos.add(new Cards_img_bean.Data.Info("-5","2130837710","致歉"));
			imageInfos.add(new Cards_img_bean.Data.Info("-6","2130837711","亲情"));
			imageInfos.add(new Cards_img_bean.Data.Info("-7","2130837712","友情"));
			if(imageAdapter == null) {
				imageAdapter = new CardImageAdapter(Select_Image_Activity.this, imageInfos);
				gridView.setAdapter(imageAdapter);
			} else {
				imageAdapter.setCards(imageInfos);
			}
			loadingView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	private void initViews() {
		ActivityStack.getInstance().addActivity(this);
		gridView = (GridView) findViewById(R.id.select_image_gv);
		loadingView = findViewById(R.id.list_pb);
		initActionBar();
		initListeners();
	}

	/**
	 * Sets isProcessing, drops any earlier popup reference, shows a new popup unless the activity
	 * is finishing, and hands the path to TempImageTask.
	 */
	private void processImage(String imagePath) {
		isProcessing = true;
		progressPopup = null;
		if (!Select_Image_Activity.this.isFinishing())
			progressPopup = AppUtils.getInstance().showPopup(Select_Image_Activity.this, progressPopup,findViewById(R.id.select_image_main));
		TaskRunner.executeLoader(new TempImageTask(this, imagePath));
	}

	private void initActionBar() {
		ActionBar actionbar = (ActionBar) findViewById(R.id.actionbar);
		actionbar.setTitleText(R.string.xuanzetupian);
		actionbar.setleftText(R.string.back);
		actionbar.setleftDrawable(R.drawable.back);
	}


	private void initListeners() {
		gridView.setOnItemClickListener(new SelectImageItemClickListener(this));
		loadCardImages();
	}

	private void loadCardImages() {
		imageInfos = new ArrayList<Cards_img_bean.Data.Info>();
		imageInfos.add(new Cards_img_bean.Data.Info("-0", "2130837701", "自定义"));
		// Offline, the grid keeps only the custom entry, a toast is shown, and the spinner is
		// never made visible.
		if(AppUtils.getInstance().isNetworkUnavailable(Select_Image_Activity.this)){
			AppUtils.getInstance().showToastResource(this, R.string.error);
		}else{
			loadingView.setVisibility(View.VISIBLE);
			HttpRequestHelper.get(null, "http://www.app-server.example/cards/cardsimg", new SelectImageRequestCallback(this));
		}
	}

	/**
	 * Called from onDestroy, onKeyDown and onclick, so a showing popup is closed before the screen
	 * moves on or is destroyed.
	 */
	public void dismissPopup(){
		if(progressPopup!=null && progressPopup.isShowing()){
			progressPopup.dismiss();
		}	
	}
	
	public void openScreenshot(String imagePath) {
		Intent intent = new Intent(this, Screenshot_activity.class);
		intent.putExtra("type", 1);
		intent.putExtra("path", imagePath);
		startActivityForResult(intent, 3);
	}

	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Camera result: the photo is expected at the file passed as EXTRA_OUTPUT, so it is
			// processed only if that file exists.
			case 1:
				tempFile = new File(App.getStorageDir()+"img/", "temp2.jpg");
				if (tempFile.exists()) {
					String imagePath = App.getStorageDir()+"img/temp2.jpg";
					processImage(imagePath);
				}
				break;
			case 2:
				// Gallery result: the returned content URI is turned into a file path before
				// processing.
				String imagePath = BitmapUtils.getRealPathFromUri(this, data.getData());
				processImage(imagePath);
				break;
			case 3:
				// Request 3 closes this screen only when the crop screen returned OK with a data
				// intent.
				if(data!=null){
					finish();
				}else{
					AppUtils.getInstance().showToastResource(this, R.string.tupiangeshicuowu);
				}
				break;
			}
		}
	}


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_image);
		initViews();
	}

	protected void onDestroy() {
		dismissPopup();
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		dismissPopup();
		return super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void onclick(View v)
	{
			dismissPopup();
		switch (v.getId()) {
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);
			break;
		case R.id.select_image_photograph:// 拍照
			// Deletes any earlier capture so that the existence check in onActivityResult only
			// finds a new photo.
			tempFile = new File(App.getStorageDir()+"img/", "temp2.jpg");
			if (tempFile.exists()) {
				tempFile.delete();
			}
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			startActivityForResult(intent1, 1);
			break;
		case R.id.select_image_album:// 相册
			Intent intent2 = new Intent("android.intent.action.PICK", null);
			intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent2, 2);
			break;
		}
	}
}
