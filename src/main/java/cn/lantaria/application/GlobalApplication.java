/*
 * Holds app-wide state as an Application subclass. That state includes a static handle to itself
 * set in onCreate, and a static list of activities created and not yet destroyed. It also holds
 * shared lists and maps other screens read, such as vhclist for the track detail list. Lifecycle
 * callbacks registered at startup keep the activity list current.
 */
package cn.lantaria.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.lantaria.pojo.Vehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalApplication extends Application {
	private static GlobalApplication instance;
	// 存活的activity
	public static List<Activity> activitylist = new ArrayList<Activity>();
	// 轨迹数据
	public List<Vehicle> allPoint = new ArrayList<Vehicle>();
	public List<Vehicle> vhclist = new ArrayList<Vehicle>();
	public List<Map<String, Object>> xcjllist = new ArrayList<Map<String, Object>>();
	public Map<String, Object> xctongji = new HashMap<String, Object>();
	// 报表服务的路径名
	public String report_method = "exreport";
	public boolean soonovertimeboo = false;

	/**
	 * Returns null until onCreate has run.
	 */
	public static GlobalApplication getInstance() {
		return instance;
	}

	/**
	 * Casts the given context's application context, so it works even before instance is set.
	 */
	public static GlobalApplication getInstance(Context context) {
		return (GlobalApplication) context.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activitylist.add(activity);
			}

			public void onActivityDestroyed(Activity activity) {
				// Destroyed activities leave the list, so it holds only live ones.
				activitylist.remove(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}
}
