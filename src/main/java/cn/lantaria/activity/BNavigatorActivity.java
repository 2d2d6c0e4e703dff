/*
 * Shows a text screen for the route-plan node in the "routePlanNode" extra: its name, latitude and
 * longitude, one per line, under the navigation title string.
 */
package cn.lantaria.activity;

import android.os.Bundle;

import cn.lantaria.ui.TextScreenActivity;
import cn.zhejiang116.monitor.R;

import com.baidu.navisdk.adapter.BNRoutePlanNode;

/** 导航: 显示传入的路线节点 */
public class BNavigatorActivity extends TextScreenActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present, because a null node makes getName throw.
		BNRoutePlanNode node = (BNRoutePlanNode) getIntent().getSerializableExtra("routePlanNode");
		showText(getString(R.string.scr_navi_title), getString(R.string.scr_name) + node.getName() + "\n"
				+ getString(R.string.scr_lat) + node.getLatitude() + "\n" + getString(R.string.scr_lng) + node.getLongitude());
	}
}
