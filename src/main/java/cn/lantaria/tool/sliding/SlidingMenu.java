/*
 * A FrameLayout that stacks a full-size center view under a left panel and a right panel. Both
 * panels start hidden. The show methods switch the panels' visibility and do not slide or move any
 * view. setAlignScreenWidth must come before setRightView to take effect.
 */
package cn.lantaria.tool.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 滑动菜单容器:中容器总是铺满,左/右面板盖在它上面,显示或隐藏
 */
public class SlidingMenu extends FrameLayout {
	private View leftView;
	private View rightView;
	/**
	 * 0 until set, which setRightView takes to mean full width.
	 */
	private int alignScreenWidth;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAlignScreenWidth(int width) {
		alignScreenWidth = width;
	}

	public void setLeftView(View view, int width) {
		leftView = view;
		// Hidden on add, so nothing covers the center view until a show method runs.
		view.setVisibility(View.GONE);
		addView(view, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void setRightView(View view) {
		rightView = view;
		view.setVisibility(View.GONE);
		view.setClickable(true); // 面板显示时不把点击传给下面的中容器
		// Read only here, so a width set after setRightView has no effect. For example, 600 gives
		// a 600-pixel panel, and 0 gives MATCH_PARENT.
		int width = alignScreenWidth > 0 ? alignScreenWidth : LayoutParams.MATCH_PARENT;
		addView(view, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	public void setCenterView(View view) {
		// 放在最下层,左右面板盖在它上面
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Hides the left panel first, so the two panels are never visible at once. A panel that was
	 * never set is skipped.
	 */
	public void showRightView() {
		if (leftView != null) {
			leftView.setVisibility(View.GONE);
		}
		if (rightView != null) {
			rightView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides both panels, leaving only the center view visible.
	 */
	public void showCenterView() {
		if (leftView != null) {
			leftView.setVisibility(View.GONE);
		}
		if (rightView != null) {
			rightView.setVisibility(View.GONE);
		}
	}
}
