/*
 * A base activity for simple screens. Subclasses call showText or showList from onCreate. Both go
 * through show, which sets the layout, writes the title and wires the back button to finish the
 * activity.
 */
package cn.lantaria.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import cn.zhejiang116.monitor.R;

/** 带标题和返回按钮的界面; 简单的只有一段文字或一个列表. */
public class TextScreenActivity extends Activity {

	protected TextView showText(String title, CharSequence text) {
		// show must run before findViewById, because tv_content only exists once the layout is
		// set.
		show(R.layout.activity_text_screen, title);
		TextView content = (TextView) findViewById(R.id.tv_content);
		content.setText(text);
		return content;
	}

	protected void showList(String title, List<String> rows) {
		// Each string becomes one row of the platform's one-line item layout, in list order.
		show(R.layout.activity_list_screen, title);
		((ListView) findViewById(R.id.lv_list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/** 设置界面, 标题和返回按钮. */
	protected void show(int layout, String title) {
		// Calling show again replaces the whole layout, so earlier views and listeners are lost.
		setContentView(layout);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes this activity and returns to the screen that started it.
				finish();
			}
		});
	}
}
