package com.quavanor.express;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's tab screens. Robolectric's own shadows of these classes fake the tabs and never start the tab
 * activities; these shadows change nothing, so Android's own code runs, as on a device.
 */
public final class TabShadows {
	private TabShadows() {
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	/** Starts a tab's activity as Android's LocalActivityManager does: created and resumed, its window embedded, not shown on its own. */
	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		private ActivityController<? extends Activity> current;
		/**
		 * Starts true, so a tab started before the host's first dispatchResume is resumed at once.
		 */
		private boolean resumed = true;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> next = started.get(id);
			if (next == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				next = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
				started.put(id, next);
			} else if (next == current) {
				return next.get().getWindow();
			}
			// While the host is paused, dispatchPause has already paused the old tab, so it is not
			// paused again.
			if (current != null && resumed) {
				current.pause();
			}
			current = next;
			// A tab started while the host is paused stays only started until dispatchResume.
			if (resumed) {
				current.resume();
			}
			return current.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> controller = started.get(id);
			return controller == null ? null : controller.get();
		}

		@Implementation
		protected void dispatchResume() {
			// Acts only on a change from paused, so repeated calls never resume a tab twice.
			if (!resumed && current != null) {
				current.resume();
			}
			resumed = true;
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (resumed && current != null) {
				current.pause();
			}
			resumed = false;
		}

		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			// Destroys every tab ever started, not only the current one; a later startActivity
			// builds new ones.
			for (ActivityController<? extends Activity> controller : started.values()) {
				controller.destroy();
			}
			started.clear();
			current = null;
		}
	}
}
