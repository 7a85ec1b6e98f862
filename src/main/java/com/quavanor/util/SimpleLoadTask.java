/*
 * Backs TaskRunner with an AsyncLoadTask that calls a callback Loader's load() in compute(). On
 * completion, a non-null result is handed to the callback if it is a ResultListener.
 */
package com.quavanor.util;

class SimpleLoadTask<T> extends AsyncLoadTask<T> {

	private final AsyncLoadTask.Loader<T> callback;

	SimpleLoadTask(AsyncLoadTask.Loader<T> handler, AsyncLoadTask.Loader<T> callback) {
		super(handler);
		this.callback = callback;
	}

	@Override
	public T compute() {
		if (callback != null) {
			// callback's declared type is Loader, so this test holds whenever callback is
			// non-null.
			if (callback instanceof AsyncLoadTask.Loader) {
				return callback.load();
			} else if (callback instanceof AsyncLoadTask.ProgressListener) {
				((AsyncLoadTask.ProgressListener<Void>) callback).onProgress(null);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(T result) {
		// The superclass has already passed the result to handler if it is a ResultListener; this
		// block then passes it to callback as well.
		super.onPostExecute(result);
		if (result != null) {
			if (callback != null) {
				if (callback instanceof AsyncLoadTask.ResultListener) {
					((AsyncLoadTask.ResultListener<T>) callback).onResult(result);
				}
			}
		}
	}

}
