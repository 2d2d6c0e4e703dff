package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.model.UserSetting;
import cn.zhejiang116.monitor.R;

/** 气泡设置: 气泡显示内容、气泡按钮和地图显示的开关 */
public class SheZhiQiPaoActivity extends Activity {
	// showInfoBtns 的位 1..128 依次对应的勾选框
	private static final int[] BTN_IDS = { R.id.cb_guiji, R.id.cb_mingling, R.id.cb_tuku, R.id.cb_obd,
			R.id.cb_daohang, R.id.cb_zhuizong, R.id.cb_jiejing, R.id.cb_hujiao };

	private UserSetting userSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_she_zhi_qi_pao);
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
		int btns = userSetting.getShowInfoBtns().intValue();
		for (int i = 0; i < BTN_IDS.length; i++) {
			check(BTN_IDS[i], (btns & (1 << i)) != 0);
		}
		check(R.id.cb_showSheBeiName, Boolean.TRUE.equals(userSetting.getShowSheBeiName()));
		check(R.id.cb_showOtherSheBei, Boolean.TRUE.equals(userSetting.getShowOtherSheBei()));
		check(R.id.cb_showBiaoZhu, Boolean.TRUE.equals(userSetting.getShowBiaoZhu()));

		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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

	private void update(String column) {
		UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, column);
	}

	private void save() {
		int v = flag(R.id.cb_shebeiid);
		if (v != userSetting.getShebeiid()) { userSetting.setShebeiid(v); update("shebeiid"); }
		v = flag(R.id.cb_sim);
		if (v != userSetting.getSim()) { userSetting.setSim(v); update("sim"); }
		v = flag(R.id.cb_shebeitime);
		if (v != userSetting.getShebeitime()) { userSetting.setShebeitime(v); update("shebeitime"); }
		v = flag(R.id.cb_state);
		if (v != userSetting.getState()) { userSetting.setState(v); update("state"); }
		v = flag(R.id.cb_speed);
		if (v != userSetting.getSpeed()) { userSetting.setSpeed(v); update("speed"); }
		v = flag(R.id.cb_oil);
		if (v != userSetting.getOil()) { userSetting.setOil(v); update("oil"); }
		v = flag(R.id.cb_temp);
		if (v != userSetting.getTemp()) { userSetting.setTemp(v); update("temp"); }
		v = flag(R.id.cb_mil);
		if (v != userSetting.getMil()) { userSetting.setMil(v); update("mil"); }

		int btns = 0;
		for (int i = 0; i < BTN_IDS.length; i++) {
			if (checked(BTN_IDS[i])) {
				btns |= 1 << i;
			}
		}
		if (btns != userSetting.getShowInfoBtns().intValue()) { userSetting.setShowInfoBtns(btns); update("showInfoBtns"); }

		boolean b = checked(R.id.cb_showSheBeiName);
		if (b != Boolean.TRUE.equals(userSetting.getShowSheBeiName())) { userSetting.setShowSheBeiName(b); update("showSheBeiName"); }
		b = checked(R.id.cb_showOtherSheBei);
		if (b != Boolean.TRUE.equals(userSetting.getShowOtherSheBei())) { userSetting.setShowOtherSheBei(b); update("showOtherSheBei"); }
		b = checked(R.id.cb_showBiaoZhu);
		if (b != Boolean.TRUE.equals(userSetting.getShowBiaoZhu())) { userSetting.setShowBiaoZhu(b); update("showBiaoZhu"); }

		Intent intent = new Intent();
		intent.putExtra("userSetting", userSetting);
		setResult(RESULT_OK, intent);
		finish();
	}
}
