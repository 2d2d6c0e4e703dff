/*
 * Stores a chosen date and optional time and formats it as text. hasTime decides whether hours and
 * minutes are added.
 */
package cn.lantaria.timepicker;

import android.view.View;

/**
 * 时间选择面板的数据(面板本身不在屏幕上,只保存选中的时间)
 */
public class WheelMain {
	public int screenheight;
	private boolean hasTime;
	private int year, month, day, hour, minute;

	public WheelMain(View view, boolean hasTime) {
		// The view argument is not kept, so only hasTime affects later output.
		this.hasTime = hasTime;
	}

	public void initDateTimePicker(int year, int month, int day) {
		// Date-only setup sets the time to 00:00.
		initDateTimePicker(year, month, day, 0, 0);
	}

	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}

	/** month 与 Calendar.MONTH 一样从0开始 */
	public String getTime() {
		// Adds one to month, so month 11 prints as 12. Zero-padding gives fixed widths, and year 5
		// prints as 0005.
		String date = String.format("%04d-%02d-%02d", year, month + 1, day);
		if (!hasTime) {
			return date;
		}
		// With hasTime, hour 9 and minute 5 add " 09:05".
		return date + String.format(" %02d:%02d", hour, minute);
	}
}
