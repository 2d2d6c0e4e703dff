/*
 * Shows the activity_exgui_ji_bao_biao layout and does nothing else.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.zhejiang116.monitor.R;

public class EXGuiJiBaoBiaoActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exgui_ji_bao_biao);
	}
}
