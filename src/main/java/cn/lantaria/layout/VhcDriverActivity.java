package cn.lantaria.layout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Vehicle;
import cn.zhejiang116.monitor.R;

/** 驾驶员资料: 车辆名称和驾驶员电话 */
public class VhcDriverActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_screen);
		String name = getIntent().getStringExtra("vhcName");
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.scr_driver_title) + "(" + name + ")");
		Vehicle vhc = EXData.shebei_map.get(getIntent().getExtras().get("vhcId") + "");
		String phone = vhc == null || vhc.getPhone() == null ? "" : vhc.getPhone();
		((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.scr_driver_vhc) + name + "\n"
				+ getString(R.string.scr_driver_phone) + phone);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
