/*
 * Shows an exit-confirmation dialog built from a custom layout. Confirming finishes every activity
 * in GlobalApplication.activitylist, while cancelling only closes the dialog.
 */
package cn.lantaria.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import cn.lantaria.application.GlobalApplication;
import cn.zhejiang116.monitor.R;

public class QueRen {
	private static int choice;
	public static int queren(final Context context){
		choice = 0; // 对话框不等点击就返回: 这里只报还没有选择, 确定键自己退出
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// The window's size and content are set after show(), because AlertDialog installs its own
		// content when first shown and would overwrite earlier changes.
		dlg.show();
		Window window = dlg.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.shrew_choose_dialog);//为确认对话框设置内容
		// 为按钮绑定事件监听器
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		TextView show_message_name = (TextView) window.findViewById(R.id.show_message_name);
		show_message_name.setText(context.getResources().getString(R.string.exit));
		TextView show_message_content = (TextView) window.findViewById(R.id.show_message_content);
		show_message_content.setText(context.getResources().getString(R.string.isexit));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choice = 1;
				dlg.cancel();
				// Both buttons clear UtilData.isDialogShowed when they close the dialog.
				UtilData.isDialogShowed = false;
				// Iterating over a copy keeps the loop valid if activitylist changes while its
				// activities finish.
				for (Activity activity : new ArrayList<Activity>(GlobalApplication.activitylist)) {
					activity.finish();
				}
            }
		});
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                // Cancelling leaves choice at 0.
                UtilData.isDialogShowed = false;
            }
		});
		return choice;
	}



}
