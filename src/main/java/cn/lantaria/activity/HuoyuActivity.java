/*
 * Shows only the scr_huoyun_title string with empty body text.
 */
package cn.lantaria.activity;

import android.os.Bundle;

import cn.lantaria.ui.TextScreenActivity;
import cn.zhejiang116.monitor.R;

/** 货运: 只有标题 (货运服务不在此版本中) */
public class HuoyuActivity extends TextScreenActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showText(getString(R.string.scr_huoyun_title), "");
	}
}
