/*
 * A thread that sends message 0 to the given handler as soon as it runs. The dialog argument is
 * not kept.
 */
package cn.lantaria.ui;

import android.app.Dialog;
import android.os.Handler;

/**
 * 加载对话框显示后,通知处理者开始读取数据(对话框由处理者关闭)
 */
public class DialogThread extends Thread {
	private Handler handler;

	public DialogThread(Handler handler, Dialog dialog) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// Only the message code 0 is sent, so the handler must check for what == 0 and start its
		// work from that.
		handler.sendEmptyMessage(0);
	}
}
