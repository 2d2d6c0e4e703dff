/*
 * Shows the bubble text that EXMapTool builds for one vehicle. The vehicle is found in
 * EXData.shebei_map by the intent's vhcId.
 */
package cn.lantaria.layout;

import android.os.Bundle;

import cn.lantaria.data.EXData;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.ui.TextScreenActivity;
import cn.zhejiang116.monitor.R;

/** 车辆资料: 车辆的气泡信息 */
public class VhcInfoActivity extends TextScreenActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read as a plain Object so that any boxed id type works, because the string concatenation
		// below makes the map key.
		Object vhcId = getIntent().getExtras().get("vhcId");
		showText(getString(R.string.scr_vhcinfo_title) + "(" + getIntent().getStringExtra("vhcName") + ")",
				EXMapTool.getMapVhcShowmsg(this, EXData.shebei_map.get(vhcId + "")));
	}
}
