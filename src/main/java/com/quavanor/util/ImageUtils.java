/*
 * Prepares images for storage or upload. decodeSampled reads a file's width, subsamples so the
 * width is near 600 pixels and passes the bitmap to compressToMaxSize. That method lowers JPEG
 * quality until the output fits maxSizeKb. The two save methods write those bytes to a fixed
 * directory under a new name and return the file path. Separately, readPictureDegree and
 * rotateBitmap together give an EXIF-upright bitmap.
 */
package com.quavanor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.easemob.util.PathUtil;
import com.quavanor.express.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {

	/**
	 * 图片最大值
	 */
	public static float maxSizeKb = 100;

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Any other EXIF orientation value, including mirrored ones, and any read error all leave
		// 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 图片角度旋转
	 * 
	 * @param angle
	 *            角度
	 * @param bitmap
	 *            图片
	 * @return Bitmap
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// The filter flag smooths the rotated pixels; a 0 angle still creates a new bitmap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 图片压缩（质量压缩）
	 * 
	 * @param bitmap
	 *            位图
	 * @return 返回byte[]数组
	 */
	public static byte[] compressToJpeg(Bitmap bitmap) {
		if (null != bitmap) {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
			return bao.toByteArray();
		}
		return null;
	}

	/**
	 * 图片压缩
	 * 
	 * @param bitmap
	 *            位图
	 * @param maxSize
	 *            最大值
	 * @return byte[]
	 */
	public static byte[] compressToMaxSize(Bitmap bitmap, float maxSize) {
		// The check uses getSizeKb's whole kilobytes while the loop uses fractions, so 102,500
		// bytes (100.1 KB) reports 100, which does not exceed a 100 limit, and the image goes out
		// at full quality.
		if (null != bitmap && getSizeKb(bitmap) > maxSize) {
			int options = 100;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			float size = baos.toByteArray().length / 1024.0f;
			// Each pass re-encodes from the original bitmap 10 quality points lower, e.g. 100 then
			// 90 then 80, until the size falls to maxSize or below.
			while (size > maxSize) {
				options -= 10;
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
				size = baos.toByteArray().length / 1024.0f;
			}
			return baos.toByteArray();
		}
		return compressToJpeg(bitmap);
	}

	/**
	 * 获得Bitmap的大小
	 * 
	 * @param bitmap
	 * @return bitmap的大小
	 */
	public static float getSizeKb(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Integer division truncates before the float conversion, e.g. 2,047 bytes gives 1.
		return baos.toByteArray().length / 1024;
	}

	/**
	 * 返回旋转后的图片
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap loadRotatedBitmap(String path) {
		return rotateBitmap(readPictureDegree(path), BitmapFactory.decodeFile(path));
	}

	/**
	 * 保存图片到目录
	 * 
	 * @param path
	 * @param name
	 * @return
	 */
	public static String saveToCacheDir(String path, String name) {
		// A null or empty path returns null without touching the disk.
		if (!TextUtils.isEmpty(path)) {
			File file = null;
			FileOutputStream bout = null;
			ByteArrayOutputStream baos = null;
			try {
				// The ".jpg" suffix is added here; saveToImageDir uses name exactly as given.
				file = new File(App.getImageDir(), name + ".jpg"); // 相片文件命名
				// An existing file of the same name is deleted first, so each call replaces it.
				if (file.exists()) {
					file.delete();
				}
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				bout = new FileOutputStream(file);
				bout.write(decodeSampled(path));
				bout.flush();
				Uri imageUri = Uri.fromFile(file);
				// Any exception during writing falls through to the null return below.
				return imageUri.getPath();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
					}
				}
				if (bout != null) {
					try {
						bout.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return null;
	}

	/**
	 * 保存图片到目录
	 * 
	 * @param path
	 * @param name
	 * @return
	 */
	public static String saveToImageDir(String path, String name) {
		if (!TextUtils.isEmpty(path)) {
			File file = null;
			FileOutputStream bout = null;
			ByteArrayOutputStream baos = null;
			try {
				// Writes into the image path from the Easemob PathUtil singleton rather than App's
				// image directory.
				file = new File(PathUtil.getInstance().getImagePath(), name); // 相片文件命名
				if (file.exists()) {
					file.delete();
				}
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				bout = new FileOutputStream(file);
				bout.write(decodeSampled(path));
				bout.flush();
				Uri imageUri = Uri.fromFile(file);
				return imageUri.getPath();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
					}
				}
				if (bout != null) {
					try {
						bout.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return null;
	}

	/**
	 * 图片采样与压缩
	 * 
	 * @param path
	 * @return
	 */
	private static byte[] decodeSampled(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight, without decoding pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		float reqWidth = 600.0f;
		float scale;
		if (opts.outWidth > reqWidth) {
			scale = opts.outWidth / reqWidth;
		} else {
			scale = 1;
		}
		// The cast truncates, e.g. a 1,920-pixel width gives 3.2 and a sample size of 3; widths of
		// 600 or less keep size 1.
		opts.inSampleSize = (int) scale;
		Bitmap tmpBitmap = BitmapFactory.decodeFile(path, opts);
		return compressToMaxSize(tmpBitmap, maxSizeKb);
	}

}
