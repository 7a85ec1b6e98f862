/*
 * Starts a background SimpleLoadTask using one loader as both its handler and its callback.
 */
package com.quavanor.util;

public class TaskRunner {
	public static <T> void executeLoader(AsyncLoadTask.Loader<T> loader) {
		new SimpleLoadTask<T>(loader, loader).execute();
	}
}
