/*
 * Fills the static EXData session from the Intent, defaulting to kind -1, uid and vid 0 and key
 * "experience". It then opens EXRootActivity for a result and finishes itself as soon as that
 * result returns.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.lantaria.data.EXData;
import cn.zhejiang116.monitor.R;

/**
 * 登录的替身: 登录界面不在此项目中. 它建立会话 (默认体验用户; Intent 的 uid, key, kind, vid 给出用户或设备会话),
 * 打开 EXRootActivity 并留在其下, 根界面结束时结束.
 */
public class EXLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		EXData.sip = getString(R.string.server_address);
		EXData.kind = intent.getIntExtra("kind", -1);
		EXData.uid = intent.getIntExtra("uid", 0);
		EXData.vid = intent.getIntExtra("vid", 0);
		EXData.key = intent.hasExtra("key") ? intent.getStringExtra("key") : "experience";
		startActivityForResult(new Intent(this, EXRootActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result, including a cancel, ends this screen.
		finish();
	}
}
