package cn.lantaria.layout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.tool.map.EXMapTool;
import cn.zhejiang116.monitor.R;

/** 车辆资料: 车辆的气泡信息 */
public class VhcInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_screen);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.scr_vhcinfo_title) + "(" + getIntent().getStringExtra("vhcName") + ")");
		Object vhcId = getIntent().getExtras().get("vhcId");
		((TextView) findViewById(R.id.tv_content)).setText(EXMapTool.getMapVhcShowmsg(this, EXData.shebei_map.get(vhcId + "")));
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
