/*
 * Lists each point in the shared GlobalApplication.vhclist, in list order. Each row shows receive
 * time, speed and "lat,lng", using whatever the list holds when the screen opens.
 */
package cn.lantaria.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import cn.lantaria.application.GlobalApplication;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.ui.TextScreenActivity;
import cn.zhejiang116.monitor.R;

/** 轨迹详细列表: vhclist 的每个点 (时间, 速度, 位置) */
public class EXTrackDateliActivity extends TextScreenActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> rows = new ArrayList<String>();
		// An empty vhclist gives an empty list under the title.
		for (Vehicle v : GlobalApplication.getInstance().vhclist) {
			rows.add(getString(R.string.scr_time) + v.getRecvtime() + "\n" + getString(R.string.scr_speed_label) + v.getSpeed()
					+ "\n" + getString(R.string.scr_position) + v.getLat() + "," + v.getLng());
		}
		showList(getString(R.string.scr_trackdetail_title), rows);
	}
}
