/*
 * Reports whether a string parses under a date pattern, with lenient rollover turned off.
 */
package cn.lantaria.timepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {

	public static boolean isDate(String str, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects month 13 rather than rolling it into the next year. Text
		// after a valid prefix is still accepted.
		format.setLenient(false);
		try {
			format.parse(str);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
