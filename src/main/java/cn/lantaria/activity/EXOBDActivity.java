/*
 * Turns the JSON object in the "OBDJsonObj" extra into one "key: value" line per entry, in the
 * object's key order. It shows the text under the OBD title followed by the vehicle name.
 */
package cn.lantaria.activity;

import android.os.Bundle;

import cn.lantaria.ui.TextScreenActivity;
import cn.zhejiang116.monitor.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** OBD数据: 把 OBDJsonObj 逐项显示为 "名称: 值" */
public class EXOBDActivity extends TextScreenActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder();
		try {
			JSONObject obd = new JSONObject(getIntent().getStringExtra("OBDJsonObj"));
			Iterator<String> keys = obd.keys();
			while (keys.hasNext()) {
				String name = keys.next();
				text.append(name).append(": ").append(obd.get(name)).append("\n");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showText(getString(R.string.scr_obd_title) + "(" + getIntent().getStringExtra("vhcName") + ")", text);
	}
}
