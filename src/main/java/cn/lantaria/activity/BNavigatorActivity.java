package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zhejiang116.monitor.R;

import com.baidu.navisdk.adapter.BNRoutePlanNode;

/** 导航: 显示传入的路线节点 */
public class BNavigatorActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_screen);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.scr_navi_title);
		BNRoutePlanNode node = (BNRoutePlanNode) getIntent().getSerializableExtra("routePlanNode");
		if (node != null) {
			((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.scr_name) + node.getName() + "\n"
					+ getString(R.string.scr_lat) + node.getLatitude() + "\n" + getString(R.string.scr_lng) + node.getLongitude());
		}
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
