/*
 * Edits a UserSetting through checkboxes. It uses the object in the "userSetting" extra, or, when
 * that is absent, loads or creates the row for EXData.uid and EXData.kind. onCreate copies fields
 * into the boxes, and save copies them back. Save then writes each column in COLUMNS with a
 * separate update and returns the setting as a RESULT_OK result. The eight button boxes are packed
 * into the showInfoBtns bit mask.
 */
package cn.lantaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.model.UserSetting;
import cn.lantaria.ui.TextScreenActivity;
import cn.zhejiang116.monitor.R;

/** 气泡设置: 气泡显示内容、气泡按钮和地图显示的开关 */
public class SheZhiQiPaoActivity extends TextScreenActivity {
	// showInfoBtns 的位 1..128 依次对应的勾选框
	private static final int[] BTN_IDS = { R.id.cb_guiji, R.id.cb_mingling, R.id.cb_tuku, R.id.cb_obd,
			R.id.cb_daohang, R.id.cb_zhuizong, R.id.cb_jiejing, R.id.cb_hujiao };

	// 本界面保存的列
	private static final String[] COLUMNS = { "shebeiid", "sim", "shebeitime", "state", "speed", "oil", "temp", "mil",
			"showInfoBtns", "showSheBeiName", "showOtherSheBei", "showBiaoZhu" };

	/**
	 * Read once in onCreate; save changes this same object before storing and returning it.
	 */
	private UserSetting userSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		show(R.layout.activity_she_zhi_qi_pao, getString(R.string.scr_shezhi_title));
		userSetting = (UserSetting) getIntent().getSerializableExtra("userSetting");
		if (userSetting == null) {
			userSetting = UserSettingDB.getInstance(getApplicationContext()).findUserSettingByUVId(EXData.uid, EXData.kind);
		}
		// 字段值 0 = 显示
		check(R.id.cb_shebeiid, userSetting.getShebeiid() == 0);
		check(R.id.cb_sim, userSetting.getSim() == 0);
		check(R.id.cb_shebeitime, userSetting.getShebeitime() == 0);
		check(R.id.cb_state, userSetting.getState() == 0);
		check(R.id.cb_speed, userSetting.getSpeed() == 0);
		check(R.id.cb_oil, userSetting.getOil() == 0);
		check(R.id.cb_temp, userSetting.getTemp() == 0);
		check(R.id.cb_mil, userSetting.getMil() == 0);
		// Example: btns 5 (binary 101) checks the first and third boxes, cb_guiji and cb_tuku.
		int btns = userSetting.getShowInfoBtns().intValue();
		for (int i = 0; i < BTN_IDS.length; i++) {
			check(BTN_IDS[i], (btns & (1 << i)) != 0);
		}
		check(R.id.cb_showSheBeiName, userSetting.getShowSheBeiName());
		check(R.id.cb_showOtherSheBei, userSetting.getShowOtherSheBei());
		check(R.id.cb_showBiaoZhu, userSetting.getShowBiaoZhu());

		findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void check(int id, boolean checked) {
		((CheckBox) findViewById(id)).setChecked(checked);
	}

	private boolean checked(int id) {
		return ((CheckBox) findViewById(id)).isChecked();
	}

	// 勾选 = 0 (显示), 不勾选 = 1
	private int flag(int id) {
		return checked(id) ? 0 : 1;
	}

	private void save() {
		userSetting.setShebeiid(flag(R.id.cb_shebeiid));
		userSetting.setSim(flag(R.id.cb_sim));
		userSetting.setShebeitime(flag(R.id.cb_shebeitime));
		userSetting.setState(flag(R.id.cb_state));
		userSetting.setSpeed(flag(R.id.cb_speed));
		userSetting.setOil(flag(R.id.cb_oil));
		userSetting.setTemp(flag(R.id.cb_temp));
		userSetting.setMil(flag(R.id.cb_mil));
		int btns = 0;
		// The mask is rebuilt from zero, so bits above the eighth are dropped. All eight boxes
		// checked gives 255, the value UserSettingDB inserts by default.
		for (int i = 0; i < BTN_IDS.length; i++) {
			if (checked(BTN_IDS[i])) {
				btns |= 1 << i;
			}
		}
		userSetting.setShowInfoBtns(btns);
		userSetting.setShowSheBeiName(checked(R.id.cb_showSheBeiName));
		userSetting.setShowOtherSheBei(checked(R.id.cb_showOtherSheBei));
		userSetting.setShowBiaoZhu(checked(R.id.cb_showBiaoZhu));
		// Only these twelve columns are written; other fields of the row keep their stored values.
		// updateUserSetting changes an existing (uid, kind) row and inserts nothing.
		for (String column : COLUMNS) {
			UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, column);
		}

		Intent intent = new Intent();
		// EXRootActivity applies a result carrying userSetting under request code 10000.
		intent.putExtra("userSetting", userSetting);
		setResult(RESULT_OK, intent);
		finish();
	}
}
