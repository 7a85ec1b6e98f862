/*
 * Draws a horizontal row of star bitmaps for a numeric score. Each whole unit gets a star1 image,
 * and a fractional remainder gets one star2 image in the next slot. On the ten-point setting the
 * score is halved first. Callers set the score and scale with setShezhi, then call invalidate to
 * repaint.
 */
package com.quavanor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavanor.express.R;

public class Score_View extends View {
	private Context context;
	private Bitmap bitmap1,bitmap2;
	/**
	 * Score to display. It is read as-is when fivePointScale is true and halved when false.
	 */
	private float pingfen=0;
	private boolean fivePointScale=true;
	public Score_View(Context context) {
		super(context);
		this.context=context;
		bitmap1=BitmapFactory.decodeResource(this.getResources(), R.drawable.star1);
		bitmap2=BitmapFactory.decodeResource(this.getResources(), R.drawable.star2);

	}
	public Score_View(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		bitmap1=BitmapFactory.decodeResource(this.getResources(), R.drawable.star1);
		bitmap2=BitmapFactory.decodeResource(this.getResources(), R.drawable.star2);
	}
	public Score_View(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		this.context=context;
		bitmap1=BitmapFactory.decodeResource(this.getResources(), R.drawable.star1);
		bitmap2=BitmapFactory.decodeResource(this.getResources(), R.drawable.star2);
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		System.out.println("aaaaaa");

		if(fivePointScale){
			System.out.println("bbbb");
			for(int i=0;i<(int)pingfen;i++){
				// Each slot is bitmap1 width plus 5 px wide, and the bitmap is stretched to fill
				// the whole slot. For example, width 20 and i=2 gives left 50 and right 75.
				RectF rectF= new RectF(i*(bitmap1.getWidth()+5),0,(i+1)*(bitmap1.getWidth()+5),bitmap1.getHeight());
				canvas.drawBitmap(bitmap1, null, rectF, null);
			}
			// fractional part of the score is shown as a half star
			if((int)pingfen<pingfen){
				// The partial image takes the slot right after the last full star. For example,
				// 3.5 draws full stars in slots 0 to 2 and star2 in slot 3, scaled to bitmap1's
				// size.
				RectF rectF= new RectF((int)pingfen*(bitmap1.getWidth()+5),0,((int)pingfen+1)*(bitmap1.getWidth()+5),bitmap1.getHeight());
				canvas.drawBitmap(bitmap2, null, rectF, null);
			}
		}else{
			// For example, 7 becomes 3.5, so three full stars are drawn, then star2 in slot 3.
			for(int i=0;i<(int)(pingfen/2);i++){
				RectF rectF= new RectF(i*(bitmap1.getWidth()+5),0,(i+1)*(bitmap1.getWidth()+5),bitmap1.getHeight());
				canvas.drawBitmap(bitmap1, null, rectF, null);
			}
			if((int)(pingfen/2)<pingfen/2){
				RectF rectF= new RectF((int)(pingfen/2)*(bitmap1.getWidth()+5),0,((int)(pingfen/2)+1)*(bitmap1.getWidth()+5),bitmap1.getHeight());
				canvas.drawBitmap(bitmap2, null, rectF, null);
			}

		}
	}
	/**
	 * This does not redraw the view; call invalidate() afterwards. A null fivePointScale throws
	 * NullPointerException on unboxing.
	 */
	public void setShezhi(float pingfen,Boolean fivePointScale){
		this.pingfen=pingfen;
		this.fivePointScale=fivePointScale;
	}
}
