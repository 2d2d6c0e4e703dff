/*
 * Computes the gap in milliseconds between two timestamp strings.
 */
package cn.lantaria.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtil {
	/** 两个 "yyyy-MM-dd HH:mm:ss" 时间相差的毫秒数（end - start），无法解析时为 0。 */
	public static long datejiandate(String start, String end) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Returns end minus start, so 90 seconds apart gives 90000, and the result is negative
			// when end comes first.
			return sdf.parse(end).getTime() - sdf.parse(start).getTime();
		} catch (ParseException e) {
			// Either string failing to parse gives 0, the same result as two equal times.
			return 0;
		}
	}
}
