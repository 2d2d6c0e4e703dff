/*
 * Shows one vehicle's name and coordinates as text. The first values come from the launching
 * Intent's lat and lng extras, and later values come from each refresh broadcast. The receiver is
 * registered in onCreate and unregistered in onDestroy, so updates arrive only while the screen
 * exists.
 */
package cn.lantaria.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import cn.lantaria.ui.TextScreenActivity;
import cn.zhejiang116.monitor.R;

/** 街景: 车辆和它的位置, 随 cn.lantaria.vhc.jiejing.refresh 广播更新 */
public class EXJieJingActivity extends TextScreenActivity {
	private String name;
	private TextView tv_content;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing lat or lng extra defaults to 0.
			showPosition(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = getIntent().getStringExtra("vhcName");
		// tv_content must be assigned before the first showPosition call, because showPosition
		// writes into it.
		tv_content = showText(getString(R.string.scr_jiejing_title) + "(" + name + ")", "");
		showPosition(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
		registerReceiver(receiver, new IntentFilter("cn.lantaria.vhc.jiejing.refresh"));
	}

	private void showPosition(double lat, double lng) {
		tv_content.setText(getString(R.string.scr_name) + name + "\n" + getString(R.string.scr_lat) + lat + "\n"
				+ getString(R.string.scr_lng) + lng);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
