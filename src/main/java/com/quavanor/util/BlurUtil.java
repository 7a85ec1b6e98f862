package com.quavanor.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊：横向、纵向各做一次均值模糊，返回新的图片
 */
public class BlurUtil {

	public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] temp = new int[width * height];
		boxBlur(pixels, temp, width, height, radius, 1, width);
		// The second pass swaps width and height. Lines become columns, the point step becomes
		// width, and the line step becomes 1.
		boxBlur(temp, pixels, height, width, radius, width, 1);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * 沿一个方向模糊：lines 条线，每条 length 个点，step 是同一条线上相邻两点的下标差，lineStep 是相邻两条线的下标差
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			// These are running sums over a window of up to 2*radius+1 pixels. Near the edges
			// count shrinks, so only real pixels are averaged. For example, radius 2 at index 0
			// averages 3 pixels.
			int a = 0, r = 0, g = 0, b = 0, count = 0;
			for (int i = -radius; i < length; i++) {
				int add = i + radius;
				if (add < length) {
					int p = in[start + add * step];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					count++;
				}
				int remove = i - radius - 1;
				if (remove >= 0) {
					int p = in[start + remove * step];
					a -= p >>> 24;
					r -= (p >> 16) & 0xff;
					g -= (p >> 8) & 0xff;
					b -= p & 0xff;
					count--;
				}
				if (i >= 0) {
					// Each average is at most 255, so each channel fits in its own 8 bits.
					out[start + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
				}
			}
		}
	}
}
