/*
 * Turns each trip map in the application's shared xcjllist into one list row. Each row holds the
 * start time and place, the end time and place, and the mileage.
 */
package cn.lantaria.layout;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.lantaria.application.GlobalApplication;
import cn.lantaria.ui.TextScreenActivity;
import cn.zhejiang116.monitor.R;

/** 行程记录: xcjllist 的每段行程 (起止时间、地点、里程) */
public class XingChengJiLuActivity extends TextScreenActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> rows = new ArrayList<String>();
		// Rows follow the list's own order, and an empty list gives an empty screen with only the
		// title.
		for (Map<String, Object> m : GlobalApplication.getInstance().xcjllist) {
			Object s = m.get("startTotalDis");
			Object e = m.get("endTotalDis");
			// Mileage is endTotalDis minus startTotalDis, so 1200.5 and 1235.25 give "34.75". A
			// missing or non-numeric value leaves the mileage blank instead of failing.
			String mileage = s instanceof Number && e instanceof Number
					? String.format("%.2f", ((Number) e).doubleValue() - ((Number) s).doubleValue()) : "";
			rows.add(getString(R.string.scr_start) + m.get("startTime") + " " + m.get("startLoc") + "\n"
					+ getString(R.string.scr_end) + m.get("endTime") + " " + m.get("endLoc") + "\n"
					+ getString(R.string.scr_mileage) + mileage);
		}
		showList(getString(R.string.scr_xingcheng_title), rows);
	}
}
