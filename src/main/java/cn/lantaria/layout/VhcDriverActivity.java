/*
 * Shows a driver screen for one vehicle. The vehicle name comes from the intent and is shown in
 * the title and the body. The phone number comes from the vehicle found in EXData.shebei_map.
 */
package cn.lantaria.layout;

import android.os.Bundle;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.ui.TextScreenActivity;
import cn.zhejiang116.monitor.R;

/** 驾驶员资料: 车辆名称和驾驶员电话 */
public class VhcDriverActivity extends TextScreenActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("vhcName");
		// Appending "" turns the boxed vhcId extra into the map's string key, so Integer 42
		// becomes "42".
		Vehicle vhc = EXData.shebei_map.get(getIntent().getExtras().get("vhcId") + "");
		showText(getString(R.string.scr_driver_title) + "(" + name + ")", getString(R.string.scr_driver_vhc) + name + "\n"
				+ getString(R.string.scr_driver_phone) + vhc.getPhone());
	}
}
