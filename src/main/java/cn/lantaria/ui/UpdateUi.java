/*
 * Static UI helpers. One builds a loading dialog that the user cannot dismiss. Others show toasts
 * on the UI thread from any thread.
 */
package cn.lantaria.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class UpdateUi {

	/**
	 * 加载对话框(不自动显示)
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// Not cancelable, so back or outside taps do not close it and the caller must dismiss it.
		dialog.setCancelable(false);
		return dialog;
	}

	public static void showToast(final Activity activity, final String msg, final int duration) {
		// Posting through runOnUiThread lets background threads call this directly.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, msg, duration).show();
			}
		});
	}

	public static void showToast(Activity activity, int resId, int duration) {
		// The resource is resolved on the calling thread before being posted.
		showToast(activity, activity.getString(resId), duration);
	}

	public static void showToast(Activity activity, String msg) {
		showToast(activity, msg, Toast.LENGTH_SHORT);
	}
}
