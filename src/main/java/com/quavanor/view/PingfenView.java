package com.quavanor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 评分星级：就是 Score_View，setview 设置分数并重画
 */
public class PingfenView extends Score_View {

	public PingfenView(Context context) {
		super(context);
	}

	public PingfenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The score goes to setShezhi with true, then the view is redrawn.
	 */
	public void setview(float pingfen) {
		setShezhi(pingfen, true);
		invalidate();
	}
}
