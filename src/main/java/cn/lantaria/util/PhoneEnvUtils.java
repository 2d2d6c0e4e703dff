/*
 * Converts dp to pixels, rounding half up: 3 dp at density 1.5 gives 5.
 */
package cn.lantaria.util;

import android.content.Context;

public class PhoneEnvUtils {
	public static int dpTopx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
