package cn.lantaria.layout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zhejiang116.monitor.R;

/** 设备图库: 标题和车辆 (图库服务不在此版本中) */
public class VhcPhotosActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_screen);
		String name = getIntent().getStringExtra("vhcName");
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.scr_photos_title) + "(" + name + ")");
		((TextView) findViewById(R.id.tv_content)).setText(name);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
