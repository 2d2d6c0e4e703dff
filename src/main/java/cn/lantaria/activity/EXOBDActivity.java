package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zhejiang116.monitor.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** OBD数据: 把 OBDJsonObj 逐项显示为 "名称: 值" */
public class EXOBDActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_obd);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(tv_title.getText() + "(" + getIntent().getStringExtra("vhcName") + ")");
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
		((TextView) findViewById(R.id.tv_content)).setText(text.toString());
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
