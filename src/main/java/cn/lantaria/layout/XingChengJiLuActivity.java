package cn.lantaria.layout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.application.GlobalApplication;
import cn.zhejiang116.monitor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 行程记录: xcjllist 的每段行程 (起止时间、地点、里程) */
public class XingChengJiLuActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_screen);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.scr_xingcheng_title);
		List<String> rows = new ArrayList<String>();
		for (Map<String, Object> m : GlobalApplication.getInstance().xcjllist) {
			Object s = m.get("startTotalDis");
			Object e = m.get("endTotalDis");
			String mileage = s instanceof Number && e instanceof Number
					? String.format("%.2f", ((Number) e).doubleValue() - ((Number) s).doubleValue()) : "";
			rows.add(getString(R.string.scr_start) + m.get("startTime") + " " + m.get("startLoc") + "\n"
					+ getString(R.string.scr_end) + m.get("endTime") + " " + m.get("endLoc") + "\n"
					+ getString(R.string.scr_mileage) + mileage);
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
