package cn.lantaria.data;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lantaria.pojo.Order;
import cn.lantaria.util.UtilData;
import cn.zhejiang116.monitor.R;

/** 指令: 列出本车型号 (vhc_mobileId) 的指令 */
public class OrderViewActivty extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_screen);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.scr_order_title) + "(" + getIntent().getStringExtra("vhc_name") + ")");
		String mobileId = String.valueOf(getIntent().getExtras().get("vhc_mobileId"));
		StringBuilder text = new StringBuilder();
		for (Order order : UtilData.order_show.values()) {
			if (String.valueOf(order.getMobileId()).equals(mobileId)) {
				text.append(order.getMean()).append("\n").append(order.getDescription()).append("\n\n");
			}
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
