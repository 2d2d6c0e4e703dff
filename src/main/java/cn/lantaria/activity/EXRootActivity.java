/*
 * Hosts jiankongFm and fenzuFm in one container. Both are added once and switched with hide and
 * show, so neither is recreated on a tab change. The activity also receives results from screens
 * started through it. Request 10000 with a userSetting extra refreshes jiankongFm's settings.
 * Request 10001 with a mid extra reloads jiankongFm's marker tree.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.lantaria.fragment.EXTabFenZuFm;
import cn.lantaria.fragment.EXTabJianKongFm;
import cn.lantaria.model.UserSetting;
import cn.zhejiang116.monitor.R;

public class EXRootActivity extends FragmentActivity {
	public EXTabJianKongFm jiankongFm;
	public EXTabFenZuFm fenzuFm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ex_activity_root);
		jiankongFm = new EXTabJianKongFm();
		fenzuFm = new EXTabFenZuFm();
		// fenzuFm is hidden in the same commit, so jiankongFm is the tab visible at start.
		getSupportFragmentManager().beginTransaction().add(R.id.root_container, jiankongFm)
				.add(R.id.root_container, fenzuFm).hide(fenzuFm).commit();
		findViewById(R.id.tab_jiankong).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showJianKong();
			}
		});
		findViewById(R.id.tab_fenzu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showFenZu();
			}
		});
	}

	public void showJianKong() {
		getSupportFragmentManager().beginTransaction().hide(fenzuFm).show(jiankongFm).commit();
	}

	public void showFenZu() {
		getSupportFragmentManager().beginTransaction().hide(jiankongFm).show(fenzuFm).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data are ignored.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 10000 && data.hasExtra("userSetting")) {
			jiankongFm.refreshUserSetting((UserSetting) data.getSerializableExtra("userSetting"));
		} else if (requestCode == 10001 && data.hasExtra("mid")) {
			jiankongFm.loadMarkerTreeInUser(data.getIntExtra("mid", 0));
		}
	}
}
