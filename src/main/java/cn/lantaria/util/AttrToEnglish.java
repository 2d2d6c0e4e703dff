/*
 * Replaces known Chinese vehicle-state words in a string with English or Traditional Chinese ones.
 * It can also report the default locale as language-country.
 */
package cn.lantaria.util;

import java.util.Locale;

/** 车辆状态文字的英文与繁体替换。 */
public class AttrToEnglish {
	// 长的词在前，免得 "停车超时" 先被 "停车" 换掉
	private static final String[] CN = { "停车超时", "不在线", "行驶", "停车", "报警", "超速", "掉线", "在线" };
	/**
	 * EN and TW are index-aligned with CN, so adding a term means inserting it at the same
	 * position in all three arrays.
	 */
	private static final String[] EN = { "Overtime parking", "Offline", "Moving", "Parked", "Alarm", "Speeding",
			"Disconnected", "Online" };
	private static final String[] TW = { "停車超時", "不在線", "行駛", "停車", "報警", "超速", "掉線", "在線" };

	/** 如 "en-US"、"zh-TW"。 */
	public static String getLocaleLanguage() {
		Locale l = Locale.getDefault();
		// An empty country gives a trailing dash, as in "en-".
		return l.getLanguage() + "-" + l.getCountry();
	}

	public static String stateReplace(String state) {
		return replace(state, EN);
	}

	public static String stateReplaceTw(String state) {
		return replace(state, TW);
	}

	private static String replace(String state, String[] to) {
		// A null state returns null instead of throwing.
		if (state == null) {
			return null;
		}
		for (int i = 0; i < CN.length; i++) {
			// Each term replaces every occurrence in turn, so "停车超时" becomes "Overtime parking"
			// before the shorter "停车" is tried.
			state = state.replace(CN[i], to[i]);
		}
		return state;
	}
}
