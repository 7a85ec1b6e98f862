/*
 * Lets the user pan, pinch-zoom and rotate a loaded picture behind a square frame, then crops that
 * frame out of a capture of the image view. All geometry lives in matrix, which onTouch and the
 * rotate button change and push to the ImageView. savedMatrix snapshots matrix at the start of
 * each gesture, so every move is applied to that snapshot rather than piling up. mode tracks the
 * gesture (0 none, 1 drag, 2 zoom), and rotation counts quarter turns, which both isTouchInImage
 * and translateToCenter read. On confirm, type 1 keeps the crop in App.defaultBitmap, and other
 * types save it as a JPEG and upload it.
 */
package com.quavanor.express;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;

import com.quavanor.util.AppUtils;
import com.quavanor.util.BitmapUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.ImageUtils;
import com.quavanor.view.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

@SuppressLint("FloatMath")
public class Screenshot_activity extends Activity implements OnTouchListener {
	private String imagePath;
	private int imageType;
	private android.graphics.Bitmap sourceBitmap;
	private ActionBar actionBar;
	private ImageView imageView;
	private int screenWidth;
	private int statusBarHeight = 0;
	private Rect imageBounds;
	private int rotateCount = 0;
	private int rotation = 0;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	int mode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;
	float minScale;
	DisplayMetrics displayMetrics;

	/**
	 * Distance between the first two pointers; for example, (0,0) and (30,40) give 50. It needs at
	 * least two pointers down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setleftText(R.string.cancel);
		actionBar.setrightText(R.string.ok);
	}

	@SuppressLint("FloatMath")
	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = (event.getX(0) + event.getX(1)) / 2;
		float y = (event.getY(0) + event.getY(1)) / 2;
		point.set(x, y);
	}

	// checks the point against the image's bounds for the current quarter-turn rotation
	private boolean isTouchInImage(float x, float y) {
		float[] _x = new float[9];
		matrix.getValues(_x);

		float scale = Math.max(Math.abs(_x[Matrix.MSCALE_X]),
				Math.abs(_x[Matrix.MSCALE_Y]));

		RectF rectF = null;

		switch (rotation) {
		case 0:
			rectF = new RectF(_x[Matrix.MTRANS_X], _x[Matrix.MTRANS_Y],
					_x[Matrix.MTRANS_X] + scale * imageBounds.width(), _x[Matrix.MTRANS_Y]
							+ scale * imageBounds.height());
			break;
		case 1:
			rectF = new RectF(_x[Matrix.MTRANS_X], _x[Matrix.MTRANS_Y] - scale
					* imageBounds.width(), _x[Matrix.MTRANS_X] + scale * imageBounds.height(),
					_x[Matrix.MTRANS_Y]);
			break;
		case 2:
			rectF = new RectF(_x[Matrix.MTRANS_X] - scale * imageBounds.width(),
					_x[Matrix.MTRANS_Y] - scale * imageBounds.height(),
					_x[Matrix.MTRANS_X], _x[Matrix.MTRANS_Y]);
			break;
		case 3:
			rectF = new RectF(_x[Matrix.MTRANS_X] - scale * imageBounds.height(),
					_x[Matrix.MTRANS_Y], _x[Matrix.MTRANS_X], _x[Matrix.MTRANS_Y]
							+ scale * imageBounds.width());
			break;
		default:
			break;
		}

		if (rectF == null || !rectF.contains(x, y))
			return false;

		return true;
	}

	/**
	 * Looks up the internal status_bar_height dimen by reflection; any failure is printed and
	 * leaves statusBarHeight at its previous value.
	 */
	private void getStatusBarHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initImageView() {
		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setOnTouchListener(this);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		imageView.setImageMatrix(matrix);
	}

	/**
	 * Both ratios divide the screen width, because the crop frame is a square as wide as the
	 * screen. On a 1080 screen, a 2160x1440 bitmap gives sw 0.5, sh 0.75 and minScale 0.25, so it
	 * is scaled by 0.75 to 1620x1080 and its short side fills the width. A 540x540 bitmap gives
	 * minScale 1, gets no scaling, and minScale is set to 1.0.
	 */
	private void fitImageToScreen() {
		float sw = (float) displayMetrics.widthPixels / sourceBitmap.getWidth();
		float sh = (float) displayMetrics.widthPixels / sourceBitmap.getHeight();
		minScale = Math.min(sw / 2, sh / 2);
		if (minScale < 0.5) {
			sw = (float) displayMetrics.widthPixels / sourceBitmap.getWidth();
			sh = (float) displayMetrics.widthPixels / sourceBitmap.getHeight();
			float scale = Math.max(sw, sh);
			matrix.postScale(scale, scale);
		} else {
			minScale = 1.0f;
		}
	}

	/**
	 * Acts only during a pinch. Below minScale the matrix is reset to a plain minScale scale and
	 * recentred, which re-applies the current rotation. Above 10x it returns to the snapshot taken
	 * at gesture start.
	 */
	private void limitZoom() {
		float[] _x = new float[9];
		matrix.getValues(_x);

		float scale = Math.max(Math.abs(_x[Matrix.MSCALE_X]),
				Math.abs(_x[Matrix.MSCALE_Y]));

		if (mode == 2) {
			if (scale < minScale) {
				matrix.setScale(minScale, minScale);
				centerImage();
			}

			if (scale > 10) {
				matrix.set(savedMatrix);
			}
		}
	}

	private void centerImage() {
		translateToCenter(true, true);
	}

	// crops the square frame (inset by the border) out of the captured view
	private Bitmap cropScreenshot() {
		// Refreshes statusBarHeight from the top of the visible display frame before capturing.
		readWindowTop();
		Bitmap screenshot = captureScreen();
		int x = 6;
		// Takes a square centred vertically in the capture and inset 6 pixels from the left. For
		// example, a 1080x1500 capture on a 1080-wide screen gives y = 210 + 6 = 216 and a side of
		// 1069. createBitmap throws if that region runs past the capture.
		int y = (screenshot.getHeight() - screenshot.getWidth()) / 2 + 5 + 1;
		int cropWidth = screenWidth - 5 - 5 - 1;
		int cropheight = screenWidth - 5 - 5 - 1;
		Bitmap bitmap = Bitmap.createBitmap(screenshot, x, y, cropWidth,
				cropheight);
		return bitmap;
	}

	private void readWindowTop() {
		Rect rect = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		statusBarHeight = rect.top;
		int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
	}

	private Bitmap captureScreen() {
		return AppUtils.getInstance().captureView(imageView);
	}

	/**
	 * Maps the bitmap's full rectangle through a copy of matrix to find where the image sits on
	 * screen, then shifts matrix itself.
	 */
	protected void translateToCenter(boolean left, boolean top) {
		float dx = 0;
		float dy = 0;

		Matrix m = new Matrix();
		m.set(matrix);

		RectF rect = new RectF(0, 0, sourceBitmap.getWidth(),
				sourceBitmap.getHeight());

		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		if (top) {
			int screenHeight = displayMetrics.heightPixels;
			if (height < screenHeight) {
				// A shorter image is centred in the height left after the status bar; for example,
				// height 800, screen 1920, bar 60 and top 0 give dy 530. A taller image instead
				// has a gap at the top or bottom closed.
				dy = (screenHeight - height - statusBarHeight) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < screenHeight) {
				dy = imageView.getHeight() - rect.bottom;
			}
		}

		if (left) {
			int screenWidth = displayMetrics.widthPixels;
			if (width < screenWidth) {
				// Narrower images are centred, and so are wider ones whose right edge runs past
				// the screen; for example, width 1620 on a 1080 screen with left 0 gives dx -270.
				dx = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right > screenWidth) {
				dx = (screenWidth - width) / 2 - rect.left;
			}
		}

		matrix.postTranslate(dx, dy);
		// The shift is computed on the rotation the matrix already has, and afterwards matrix is
		// turned by -90 degrees per quarter turn around the view centre.
		if (rotation % 4 != 0) {
			matrix.postRotate(rotation % 4 * -90,
					imageView.getWidth() / 2, imageView.getHeight() / 2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slicing);
		initActionBar();
		initImageView();
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("path");
		imageType = intent.getIntExtra("type", 1);
		// The result becomes sourceBitmap, and onTouch and onclick do nothing while it is null.
		sourceBitmap = ImageUtils.loadRotatedBitmap(imagePath);
		imageView.setImageBitmap(sourceBitmap);
		// Any failure here, such as a missing drawable, prints the error, shows the
		// R.string.tupiangeshicuowu toast and closes the screen.
		try {
			imageBounds = imageView.getDrawable().getBounds();
			getStatusBarHeight();
			// Scaling must come before centring, because centring measures the already scaled
			// image.
			fitImageToScreen();
			centerImage();
			this.imageView.setImageMatrix(matrix);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.getInstance().showToastResource(this, R.string.tupiangeshicuowu);
			finish();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (sourceBitmap != null) {
			ImageView view = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				startPoint.set(event.getX(), event.getY());
				// Dragging starts only when the first finger lands on the image; otherwise mode 0
				// makes later moves do nothing.
				if (isTouchInImage(event.getX(), event.getY())) {
					Log.d("11", "mode=DRAG");
					mode = 1;
				} else {
					mode = 0;
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				boolean isInImage = isTouchInImage(event.getX(), event.getY());
				Log.d("11", "oldDist=" + oldDist);
				// A second finger starts zoom only if the fingers are more than 10 px apart and
				// the first one is on the image, which keeps a near-zero oldDist out of the
				// division in ACTION_MOVE.
				if (oldDist > 10f && isInImage) {
					savedMatrix.set(matrix);
					computeMidPoint(midPoint, event);
					mode = 2;
					Log.d("11", "mode=ZOOM");
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				mode = 0;
				Log.d("11", "mode=NONE");
				break;
			case MotionEvent.ACTION_UP:
				mode = 0;
				Log.d("11", "mode=NONE");
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == 1) {
					// Each move restarts from savedMatrix and applies the whole offset from
					// startPoint, so the offsets do not compound.
					matrix.set(savedMatrix);
					matrix
							.postTranslate(event.getX() - startPoint.x, event
									.getY()
									- startPoint.y);
				} else if (mode == 2) {
					float newDist = spacing(event);
					Log.d("11", "newDist=" + newDist);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						// Scale is relative to the pinch start: fingers 200 px apart that spread
						// to 300 give 1.5 about midPoint.
						float scale = newDist / oldDist;
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break;
			}
			view.setImageMatrix(matrix);
			limitZoom();
		}
		// Always consumes the event, so the view keeps receiving the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}

	public void onclick(View v) {
		if (sourceBitmap != null) {
			switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.title_right:
				// Type 1, the default, keeps the crop in App.defaultBitmap and finishes.
				if (1 == imageType) {
					App.defaultBitmap = cropScreenshot();
					finish();
				} else {
					String url = "";
					try {
						// An IOException leaves url empty, and the check below then shows the
						// failure toast.
						url = BitmapUtils.compressAndSave(App.getImageDir().getAbsoluteFile()+ "/touxiang.jpg", cropScreenshot());
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (url == null || "".equals(url)) {
						AppUtils.getInstance().showToastResource(this,R.string.shangchuanshibai);
					} else {
						com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
						// Sends a multipart post with the user id, the saved file and a device
						// identifier as token; ScreenshotUploadCallback gets the response.
						params.a("uid", App.currentUser.getId());
						params.a("userheadimg", new File(url));
						params.a("token", AppUtils.getInstance().getDeviceIdentifier(this));
						HttpRequestHelper.post(params,"http://www.app-server.example/user/xgheadimg", new ScreenshotUploadCallback(this, true, this));
					}
				}
				break;
			case R.id.rotate_btn:
				rotateCount++;
				// rotation cycles through 0–3; for example, the fifth press gives 1.
				rotation = rotateCount % 4;
				matrix.postRotate(-90, imageView.getWidth() / 2,imageView.getHeight() / 2);
				// savedMatrix is turned about the origin, while matrix is turned about the view
				// centre.
				savedMatrix.postRotate(-90);
				imageView.setImageMatrix(matrix);
				break;
			default:
				break;
			}
		}
	}
}
