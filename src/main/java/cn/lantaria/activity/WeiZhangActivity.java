package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lantaria.pojo.Vehicle;
import cn.zhejiang116.monitor.R;

/** 违章查询: 标题和车辆 (查询服务不在此版本中) */
public class WeiZhangActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_screen);
		Vehicle vehicle = (Vehicle) getIntent().getExtras().get("vehicle");
		String name = vehicle == null ? "" : vehicle.getName();
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.scr_weizhang_title) + "(" + name + ")");
		((TextView) findViewById(R.id.tv_content)).setText(name);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
