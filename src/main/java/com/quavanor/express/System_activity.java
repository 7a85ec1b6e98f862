/*
 * Shows the signed-in user's system messages in a pull-to-refresh list and lets the user select
 * and delete some of them. Page loads and deletions each run on a new thread, built from a
 * runnable that is given this activity. showState switches the screen between the list, a centred
 * progress bar and a retry button. setEditMode sets which buttons are visible and the editMode
 * field, and each caller then passes editMode to the adapter itself. messageAdapter and
 * messageBean are read during deletion, so a page must have loaded before deletion can work.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quavanor.adapter.SystemMessageAdapter;
import com.quavanor.bean.System_msseg_Bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class System_activity extends Activity {
	XListView listView;
	private TextView deleteButton;
	private TextView editButton;
	System_msseg_Bean messageBean;
	SystemMessageAdapter messageAdapter;
	Handler handler = new SystemHandler(this);
	/**
	 * Only ever 0 or 1 as written by setEditMode: mode 3 gives 1 (selecting) and modes 1 and 2
	 * give 0; callers hand it to the adapter's setSelectionMode.
	 */
	int editMode = 0;
	boolean loaded = false;
	TextView retryButton;
	private View progressBar;

	private void initViews() {
		ActivityStack.getInstance().addActivity(this);
		deleteButton = (TextView) findViewById(R.id.system_delete2);
		editButton = (TextView) findViewById(R.id.system_delete);
		listView = (XListView) findViewById(R.id.system_listview);
		progressBar = findViewById(R.id.list_pb);
		retryButton = (TextView) findViewById(R.id.system_button);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new SystemListListener(this));
		listView.setOnScrollListener(new SystemScrollListener(this));
		// Mode 1 hides both the edit and delete buttons; it must come after the findViewById calls
		// because setEditMode dereferences both buttons.
		setEditMode(1);
		// Without a user id the login screen is started, but initViews does not return here, so
		// the first page load below still runs.
		if (App.currentUser == null || "".equals(App.currentUser.getId())) {
			Intent intent = new Intent(this, User_loginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// First page, ten items per page; the retry button repeats this same request.
		loadData(1, 10);
	}

	final void loadData(int page, int limit) {

		// Each call starts its own thread, and calls are not queued, so a pull-refresh and a retry
		// can run at the same time.
		new Thread(new SystemMessageFetcher(this, page, limit)).start();

	}
	

	/**
	 * Exactly one of list, progress bar and retry button is visible for states 1 to 3; any other
	 * value leaves the views as they are.
	 */
	public void showState(int s) {
		switch (s) {
		// show list view
		case 1:
			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			break;
		// show progress bar at the center of the screen
		case 2:
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
			break;
		// show retry button at the center of the screen
		case 3:
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			retryButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void sendDeleteRequest(String url) {
		// With no network no request is sent: a toast is shown and the screen leaves selection
		// mode with the edit button showing.
		if (AppUtils.getInstance().isNetworkUnavailable(this)) {
			AppUtils.getInstance().showToastResource(System_activity.this,
					R.string.wangluo);
			setEditMode(2);
			messageAdapter.setSelectionMode(editMode);
			return;
		}

		// The progress bar replaces the list before the thread starts, so the list is hidden while
		// the delete request runs.
		showState(2);

		new Thread(new DeleteSystemMessagesTask(this, url)).start();

	}

	/**
	 * The list holds adapter positions that index into messageBean's info list, and the ids found
	 * there are joined into the request. For example, positions [0, 2] whose ids are 5 and 9
	 * append "5,9,", which becomes "5,9".
	 */
	public void deleteSelected(List<Integer> list) {
		if (list != null && list.size() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("http://www.app-site.example/user/systemdelete"
					+ "&uid="
					+ App.currentUser.getId()
					+ "&token="
					+ AppUtils.getInstance().getDeviceIdentifier(System_activity.this)
							+ "&id=");
			for (int i = 0; i < list.size(); i++) {
				sb.append(messageBean
						.getData().getInfo()
						.get(list.get(i)).getId()
						+ ",");
			}
			// Drops the trailing comma; at least one id was appended because the list is
			// non-empty.
			sb.deleteCharAt(sb.length() - 1);
			sendDeleteRequest(sb.toString());
		} else {
			// A null or empty selection ends selection mode, shows the edit button again and shows
			// a toast.
			setEditMode(2);
			messageAdapter.setSelectionMode(editMode);
			AppUtils.getInstance().showToastResource(this, R.string.weixuanzhongrenhexuanxiang);
		}
	}

	/**
	 * Mode 1 hides both buttons, mode 2 shows only the edit button with its enter-edit label, and
	 * mode 3 shows both buttons with the cancel label. The adapter is not updated here.
	 */
	public void setEditMode(int mode) {
		switch (mode) {
		case 1:
			editButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			editMode = 0;
			break;
		case 2:
			editButton.setVisibility(View.VISIBLE);
			editButton.setText("编辑");
			deleteButton.setVisibility(View.GONE);
			editMode = 0;
			break;
		case 3:
			editButton.setVisibility(View.VISIBLE);
			editButton.setText("取消");
			deleteButton.setVisibility(View.VISIBLE);
			editMode = 1;
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_message);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With more than one tracked activity this screen is just removed; otherwise
			// MainActivity is also started so the user is not left without a screen.
			if (ActivityStack.getInstance().getCount() > 1) {
				ActivityStack.getInstance().removeActivity(System_activity.this);
			} else {
				ActivityStack.getInstance().removeActivity(System_activity.this);
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// Leaving the screen drops any selection. The adapter may not exist yet if no page has
		// loaded, hence the null check.
		setEditMode(2);
		if (messageAdapter != null) {
			messageAdapter.setSelectionMode(editMode);
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.system_back:
			if (ActivityStack.getInstance().getCount() > 1) {
				ActivityStack.getInstance().removeActivity(System_activity.this);
			} else {
				ActivityStack.getInstance().removeActivity(System_activity.this);
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		case R.id.system_delete:

			if (editButton != null && messageAdapter != null) {

				// The label is the state: the text set by mode 2 means not selecting, so a press
				// enters mode 3; any other label returns to mode 2.
				if ("编辑".equals(editButton.getText().toString())) {

					setEditMode(3);
					messageAdapter.setSelectionMode(editMode);

				} else {

					setEditMode(2);
					messageAdapter.setSelectionMode(editMode);

				}

			}

			break;
		case R.id.system_delete2:
			if (deleteButton != null && messageAdapter != null) {
				// Hiding the buttons does not touch the adapter, so its selected positions are
				// still intact when read next; deleteSelected may show the edit button again.
				setEditMode(1);
				deleteSelected(messageAdapter.getSelectedPositions());
			}
			break;
		case R.id.system_button:
			
			// Retry always reloads from the first page, whatever page was shown before.
			showState(2);

			loadData(1, 10);
			
			break;
		default:
			break;
		}
	}

}
