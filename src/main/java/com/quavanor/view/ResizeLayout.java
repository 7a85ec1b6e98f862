package com.quavanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根布局：窗口因软键盘变矮或变高时通知软键盘弹出（带键盘高度）或收起
 */
public class ResizeLayout extends LinearLayout {
	private OnSoftKeyboardListener onSoftKeyboardListener;

	public interface OnSoftKeyboardListener {
		public void onShown(int keyboardHeight);

		public void onHidden();
	}

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
		this.onSoftKeyboardListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 宽度不变、高度变化才是软键盘引起的
		if (onSoftKeyboardListener == null || oldh == 0 || w != oldw) {
			return;
		}
		if (h < oldh) {
			// Keyboard height is the height lost: 1800 to 1100 reports 700.
			onSoftKeyboardListener.onShown(oldh - h);
		} else if (h > oldh) {
			onSoftKeyboardListener.onHidden();
		}
	}
}
