// Stand-in for the Baidu navigation SDK's BaiduNaviManager: route planning succeeds when there is a start and an end node.
package com.baidu.navisdk.adapter;

import java.util.List;

import android.app.Activity;

public class BaiduNaviManager {
	public interface RoutePlanListener {
		void onJumpToNavigator();
		void onRoutePlanFailed();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean realGps, RoutePlanListener listener) {
		boolean ok = nodes != null && nodes.size() >= 2;
		if (ok) {
			listener.onJumpToNavigator();
		} else {
			listener.onRoutePlanFailed();
		}
		return ok;
	}
}
