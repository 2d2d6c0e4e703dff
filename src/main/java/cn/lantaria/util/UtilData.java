/*
 * Static state shared across screens: a date format, vehicle and order maps keyed by id, a vehicle
 * total and the bitmap for the photo bubble. It also has helpers that turn a heading and speed
 * into text and query the NBAPI server through HttpUtil.
 */
package cn.lantaria.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.graphics.Bitmap;
import cn.lantaria.pojo.Order;
import cn.lantaria.pojo.Vehicle;

/** 公共数据与小工具（全部静态）。 */
public class UtilData {
	public static boolean isDialogShowed;
	public static DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** 照片气泡里显示的图片，显示前设置。 */
	public static Bitmap imageInPopview;
	public static Integer vhcOrderId;
	public static int TOTAL_VEHICLE;
	public static Map<String, Vehicle> vehicle__map = new HashMap<String, Vehicle>();
	/** 指令，键为指令 id。 */
	public static Map<String, Order> order_show = new HashMap<String, Order>();

	private static final String[] DIRS = { "正北", "东北", "正东", "东南", "正南", "西南", "正西", "西北" };

	/** 方向角（度，0 为正北，顺时针）转文字，每 45° 一个方位。 */
	public static String discriptionToString(int dir) {
		// Normalizes any int, negatives included, into 0..359, so -90 becomes 270. Adding 22
		// before dividing by 45 centres each sector on its point: 22 gives index 0 and 23 gives
		// index 1. 338 gives 360 / 45 = 8, which % 8 wraps back to 0.
		int d = ((dir % 360) + 360) % 360;
		return DIRS[((d + 22) / 45) % 8];
	}

	/** 方向文字加车速，如 "东北 60.0km/h"。 */
	public static String getDiscriptionString(Context context, Integer dir, Float speed) {
		String s = dir == null ? "" : discriptionToString(dir);
		if (speed != null) {
			// A null heading with a speed leaves a leading space, as in " 60.0km/h". When both are
			// null the result is "".
			s += " " + speed + "km/h";
		}
		return s;
	}

	/** 查询 NBAPI：datastr 为 "version=" 之后的部分；失败返回 ""。在后台线程调用。 */
	public static String search(String datastr, String sip) {
		// Posts an empty body to port 89 of host sip. A null from HttpUtil becomes "".
		String result = HttpUtil.queryStringForPost("http://" + sip + ":89/gpsonline/NBAPI?version=" + datastr);
		return result == null ? "" : result;
	}
}
