/*
 * Static helpers that read typed values from org.json objects and string-keyed maps, format
 * numbers, durations and dates as text, and wrap Android calls for toasts, activity switches and
 * notifications. The readers do not throw on a missing or malformed value. Each returns a fixed
 * fallback instead (null, 0 or an empty string), so callers must handle those fallbacks. The only
 * shared state is the notification channel id.
 */
package cn.lantaria.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

/** JSON、Map 取值与格式化等小工具（全部静态）。 */
public class HelpUtil {
	/**
	 * Notification channel id used for every notification on API 26 and later.
	 */
	private static final String CHANNEL_ID = "monitor";

	/** 解析失败返回 null。 */
	public static JSONObject getJSONObject(String str) {
		try {
			// Any exception from parsing, including one from malformed text, becomes null below.
			return new JSONObject(str);
		} catch (Exception e) {
			return null;
		}
	}

	/** 取整数，没有或不是数字时返回 dflt。 */
	public static int convertIntKey(JSONObject obj, String key, int dflt) {
		// optInt also coerces numeric strings and doubles: "12" gives 12 and 3.9 gives 3.
		return obj.optInt(key, dflt);
	}

	/** 取整数，没有或不是数字时返回 0。 */
	public static int convertIntKey(JSONObject obj, String key) {
		return convertIntKey(obj, key, 0);
	}

	/** 取小数，没有或不是数字时返回 null。 */
	public static Double convertDoubleKey(JSONObject obj, String key) {
		// isNull is true both for a missing key and for an explicit JSON null.
		if (obj.isNull(key)) {
			return null;
		}
		double d = obj.optDouble(key);
		// optDouble gives NaN for a value that is not a number, such as "abc", and that NaN is
		// mapped to null.
		return Double.isNaN(d) ? null : Double.valueOf(d);
	}

	/** 取字符串，没有时返回 ""。 */
	public static String convertStrKey(JSONObject obj, String key) {
		// A missing key and a JSON null both yield "". Other values, numbers included, come back
		// in their string form.
		return obj.isNull(key) ? "" : obj.optString(key);
	}

	/** 值可为 String 或数字；没有或不是数字时返回 null。 */
	public static Double convertMapDouble2Key(Map<String, Object> map, String key) {
		Object v = map.get(key);
		if (v == null) {
			return null;
		}
		try {
			// Going through toString() and trim() accepts both Double values and padded strings: "
			// 3.5 " gives 3.5, while "abc" gives null.
			return Double.valueOf(v.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** 同 convertMapDouble2Key，没有时为 0。 */
	public static double convertMapDoubleKey(Map<String, Object> map, String key) {
		Double d = convertMapDouble2Key(map, key);
		// A missing or unparsable value becomes 0, so it cannot be told apart from a real 0.
		return d == null ? 0 : d.doubleValue();
	}

	/** 值可为 String 或数字；没有或不是数字时返回 0。 */
	public static long convertMapLongKey(Map<String, Object> map, String key) {
		Object v = map.get(key);
		// Numbers are truncated, so 3.9 gives 3. The string "3.9" fails parseLong below and gives
		// 0.
		if (v instanceof Number) {
			return ((Number) v).longValue();
		}
		try {
			return v == null ? 0 : Long.parseLong(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 保留 digits 位小数。 */
	public static String convertDoubleFix(double d, int digits) {
		// Locale.US keeps the dot as the decimal separator on every device: 3.14159 with 2 digits
		// gives "3.14". digits must not be negative.
		return String.format(Locale.US, "%." + digits + "f", d);
	}

	public static String convertFloatFix(float f, int digits) {
		// The float is widened to double. Rounding to digits hides the widening error, so 0.1f
		// with 2 digits still prints "0.10".
		return convertDoubleFix(f, digits);
	}

	/** 毫秒数转时长 "HH:mm:ss"（小时可超过 24）。 */
	public static String formatTime(long ms) {
		long s = ms / 1000;
		// Leftover milliseconds are dropped: 3,723,500 ms gives 3723 s, which prints as
		// "01:02:03".
		return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	public static String ConverDate(Date date, String pattern) {
		// Uses the default locale. A new formatter is made per call, so no formatter state is
		// shared between callers.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static void makeText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void switchActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	/** 发一条通知；nm 为 null 时从 context 取。 */
	@SuppressWarnings("deprecation")
	public static void showNotification(Context context, String text, NotificationManager nm) {
		if (nm == null) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating a channel that already exists is allowed, so this can run on every call.
			// The app label serves as the channel name.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(text)
				.setAutoCancel(true);
		// The fixed id 1 makes each new notification replace the previous one rather than stack.
		nm.notify(1, builder.build());
	}
}
