/*
 * Shows a screen titled with the vehicle name, with that same name as its only body text.
 */
package cn.lantaria.layout;

import android.os.Bundle;

import cn.lantaria.ui.TextScreenActivity;
import cn.zhejiang116.monitor.R;

/** 设备图库: 标题和车辆 (图库服务不在此版本中) */
public class VhcPhotosActivity extends TextScreenActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("vhcName");
		// The name is read once and used in both the title and the body, so a missing extra shows
		// "null" in both.
		showText(getString(R.string.scr_photos_title) + "(" + name + ")", name);
	}
}
