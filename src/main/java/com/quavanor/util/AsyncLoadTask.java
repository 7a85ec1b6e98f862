/*
 * Runs a subclass's compute() on an AsyncTask worker thread and hands the outcome to the Loader
 * given at construction. onPostExecute passes the result on only when that Loader is a
 * ResultListener. onProgressUpdate passes published values on only when it is a ProgressListener.
 */
package com.quavanor.util;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

public abstract class AsyncLoadTask<E> extends AsyncTask<Void, E, E> {

	private String loadingMessage;
	private Loader<E> loader = null;

	public interface Loader<T> {
		public T load();
	}

	public AsyncLoadTask(Loader<E> loader) {
		// loadingMessage is still null here, since no field initializer runs first, so the fixed
		// text is always assigned.
		loadingMessage = TextUtils.isEmpty(loadingMessage) ? "加载中…" : loadingMessage;
		this.loader = loader;
	}

	public abstract E compute();

	protected E runTask(Void... params) {
		SystemClock.sleep(0);
		return compute();
	}

	@Override
	protected E doInBackground(Void... params) {
		return runTask(params);
	}

	@Override
	protected void onPostExecute(E result) {
		super.onPostExecute(result);
		if (loader != null) {
			if (loader instanceof ResultListener) {
				((ResultListener<E>) loader).onResult(result);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(E... values) {
		super.onProgressUpdate(values);
		if (loader != null) {
			// The whole values array is handed over as one argument, so the listener receives E[]
			// rather than each value.
			if (loader instanceof ProgressListener) {
				((ProgressListener<E[]>) loader).onProgress(values);
			}
		}
	}

	public interface ResultListener<T> extends Loader<T> {
		void onResult(T result);
	}

	public interface ProgressListener<T> {
		void onProgress(T t);
	}
}
