package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.application.GlobalApplication;
import cn.lantaria.pojo.Vehicle;
import cn.zhejiang116.monitor.R;

import java.util.ArrayList;
import java.util.List;

/** 轨迹详细列表: vhclist 的每个点 (时间, 速度, 位置) */
public class EXTrackDateliActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_screen);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.scr_trackdetail_title);
		List<String> rows = new ArrayList<String>();
		for (Vehicle v : GlobalApplication.getInstance().vhclist) {
			rows.add(getString(R.string.scr_time) + v.getRecvtime() + "\n" + getString(R.string.scr_speed_label) + v.getSpeed()
					+ "\n" + getString(R.string.scr_position) + v.getLat() + "," + v.getLng());
		}
		((ListView) findViewById(R.id.lv_list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
