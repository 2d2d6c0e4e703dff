/*
 * Lists the mean and description of each order in UtilData.order_show whose mobileId matches the
 * "vhc_mobileId" extra, separated by blank lines. The title shows the vehicle name.
 */
package cn.lantaria.data;

import android.os.Bundle;

import cn.lantaria.pojo.Order;
import cn.lantaria.ui.TextScreenActivity;
import cn.lantaria.util.UtilData;
import cn.zhejiang116.monitor.R;

/** 指令: 列出本车型号 (vhc_mobileId) 的指令 */
public class OrderViewActivty extends TextScreenActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both sides are compared as strings, so an Integer or String extra matches the same id.
		String mobileId = String.valueOf(getIntent().getExtras().get("vhc_mobileId"));
		StringBuilder text = new StringBuilder();
		for (Order order : UtilData.order_show.values()) {
			if (String.valueOf(order.getMobileId()).equals(mobileId)) {
				text.append(order.getMean()).append("\n").append(order.getDescription()).append("\n\n");
			}
		}
		showText(getString(R.string.scr_order_title) + "(" + getIntent().getStringExtra("vhc_name") + ")", text);
	}
}
