/*
 * Draws a crop overlay: a square as wide as the view, centred vertically and inset by SX on every
 * side, is left clear, while four rectangles shade everything outside it. White lines then outline
 * the square. Nothing is stored between draws; the geometry comes only from the current width and
 * height.
 */
package com.quavanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {

	/**
	 * EX appears only in the top edge of the white frame; with both set to 5, that edge lines up
	 * with the shaded area.
	 */
	public static final int SX = 5; // 横坐标间隔
	public static final int EX = 5; // 纵坐标间隔

	public ClipView(Context context) {
		super(context);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Width 400 and height 800 give a clear square from x 5 to 395 and y 205 to 595, since
		// (800 - 400) / 2 + 5 = 205 and (800 + 400) / 2 - 5 = 595.
		int viewWidth = getWidth(); // 取控件宽度
		int viewHeight = getHeight(); // 取控件高度

		Paint p = new Paint();
		// Alpha 0xAA leaves the cropped image partly visible under the shade.
		p.setColor(0xAA000000);

		// 四边阴影区域
		canvas.drawRect(0, 0, viewWidth, (viewHeight - viewWidth) / 2 + SX, p);
		canvas.drawRect(0, (viewHeight - viewWidth) / 2 + SX, SX,
				(viewHeight + viewWidth) / 2 - SX, p);
		canvas.drawRect(viewWidth - SX, (viewHeight - viewWidth) / 2 + SX,
				viewWidth, (viewHeight + viewWidth) / 2 - SX, p);
		canvas.drawRect(0, (viewHeight + viewWidth) / 2 - SX, viewWidth,
				viewHeight, p);

		// 中间截取框
		Paint pRect = new Paint();
		pRect.setColor(0xFFFFFFFF);

		canvas.drawLine(SX, (viewHeight - viewWidth) / 2 + EX, viewWidth - SX,
				(viewHeight - viewWidth) / 2 + EX, pRect);
		canvas.drawLine(SX, (viewHeight - viewWidth) / 2 + EX, SX,
				(viewHeight + viewWidth) / 2 - SX, pRect);
		canvas.drawLine(SX, (viewHeight + viewWidth) / 2 - SX, viewWidth - SX,
				(viewHeight + viewWidth) / 2 - SX, pRect);
		canvas.drawLine(viewWidth - SX, (viewHeight - viewWidth) / 2 + EX,
				viewWidth - SX, (viewHeight + viewWidth) / 2 - SX, pRect);

	}


}
