/*
 * A waiting dialog using the MyDialogStyle theme and the pd_popup2 layout. A back-key release
 * while the dialog is showing is reported to a RequestCallback with a fixed cancellation message.
 */
package com.quavanor.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quavanor.callbacks.RequestCallback;
import com.quavanor.express.R;

public class WaitDialog extends Dialog implements DialogInterface.OnKeyListener{
	  private RequestCallback<String>  listener;
		public WaitDialog(Context context,RequestCallback<String> listener) {
			super(context, R.style.MyDialogStyle);
			this.listener =listener;
			// The dialog listens to its own key events.
			super.setOnKeyListener(this);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
		
			setContentView(R.layout.pd_popup2);
			initViews();
		}
		private void initViews() {
			
		}
		public  Boolean checkShowing(){
			return super.isShowing();
		}
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			
			// Only ACTION_UP is checked, so each back press calls the listener once rather than on
			// both press and release.
			if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
				if(listener!=null){
					listener.onResult("取消请求");
				}
			}
			// Returning true consumes every key, so the back key never closes the dialog by
			// itself; the listener has to call dismiss.
			return true;
		}
		@Override
		public void show() {
			
			super.show();
		}
		@Override
		public void dismiss() {
			
			super.dismiss();
		}
		
	}
