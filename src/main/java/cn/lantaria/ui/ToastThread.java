/*
 * A thread whose only job is to post a toast to the activity's UI thread, so it can be started
 * from any thread.
 */
package cn.lantaria.ui;

import android.app.Activity;
import android.widget.Toast;

public class ToastThread extends Thread {
	private Activity activity;
	private String msg;
	private int duration;

	public ToastThread(int resId, Activity activity, int duration) {
		// Resolves the string resource at construction time and then replaces the short default
		// duration with the given one.
		this(activity.getString(resId), activity);
		this.duration = duration;
	}

	public ToastThread(String msg, Activity activity) {
		this.msg = msg;
		this.activity = activity;
		this.duration = Toast.LENGTH_SHORT;
	}

	@Override
	public void run() {
		// Toasts must be shown on the UI thread, so the work is handed to runOnUiThread and not
		// done on this thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, msg, duration).show();
			}
		});
	}
}
