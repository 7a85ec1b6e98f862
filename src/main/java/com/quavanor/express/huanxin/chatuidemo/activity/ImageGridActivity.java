/*
 * Activity whose only content is an ImageGridFragment placed in android.R.id.content under a fixed
 * tag. The tag lookup prevents a second copy from being added when the activity is recreated.
 */
package com.quavanor.express.huanxin.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * 显示所有 图片
 * 
 */
public class ImageGridActivity extends FragmentActivity {

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Only delegates to the superclass, so results reach the fragments through the default
		// FragmentActivity routing.
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 显示图片的fragment
		if (getSupportFragmentManager().findFragmentByTag("ImageGridActivity") == null) {
			// Reached only when no fragment holds the tag. After recreation the fragment manager
			// restores the earlier fragment, and adding another here would stack a duplicate.
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.add(android.R.id.content, new ImageGridFragment(),
					"ImageGridActivity");
			ft.commit();
		}
	}

}
