/*
 * Reads the default display's metrics once, when constructed, and exposes their pixel height.
 */
package cn.lantaria.timepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {
	private DisplayMetrics dm = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		// Fills dm in place, so the height is a snapshot and is not updated after rotation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	public int getHeight() {
		return dm.heightPixels;
	}
}
