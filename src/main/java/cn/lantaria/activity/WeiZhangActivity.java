/*
 * Shows the scr_weizhang_title string with the name of the Vehicle in the "vehicle" extra, both in
 * brackets after the title and as the body text.
 */
package cn.lantaria.activity;

import android.os.Bundle;

import cn.lantaria.pojo.Vehicle;
import cn.lantaria.ui.TextScreenActivity;
import cn.zhejiang116.monitor.R;

/** 违章查询: 标题和车辆 (查询服务不在此版本中) */
public class WeiZhangActivity extends TextScreenActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = ((Vehicle) getIntent().getSerializableExtra("vehicle")).getName();
		showText(getString(R.string.scr_weizhang_title) + "(" + name + ")", name);
	}
}
