/*
 * A focusable PopupWindow sized to its content that drops down below an anchor view and closes on
 * a touch outside it.
 */
package cn.lantaria.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * 弹出菜单:显示在按钮下方,点外面或 dissmiss() 关闭
 */
public class PopWindow extends PopupWindow {
	private AnimationDissmissListener listener;

	public PopWindow(Activity activity, View contentView) {
		super(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A colour of 0 is fully transparent, so only the content view is visible.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	public void setAnimationDissmissListener(AnimationDissmissListener listener) {
		this.listener = listener;
	}

	public void show(View anchor, int x, int y) {
		showAsDropDown(anchor, x, y);
	}

	/**
	 * Notifies the listener before closing. A close caused by an outside touch goes through
	 * dismiss() directly and does not reach the listener.
	 */
	public void dissmiss() {
		if (listener != null) {
			listener.onAnimationDissmissStart();
		}
		dismiss();
	}

	public interface AnimationDissmissListener {
		void onAnimationDissmissStart();
	}
}
