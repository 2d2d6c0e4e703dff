/*
 * Base class for Robolectric tests that run the app against a local GPS platform server. Once per
 * JVM it launches the server script on port 89 with a temporary copy of the data file. Before each
 * test it restores that data and clears static app state and database singletons. After each test
 * it stops refresh timers and drains pending work. start() walks from the login screen to the root
 * screen, and data()/save() let a test change what the server returns.
 */
package cn.lantaria;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.lantaria.activity.EXLoginActivity;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.db.SheFangDB;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.util.UtilData;

/** 测试的共同部分: GPS 平台替身 (stubs/server) 与从登录替身启动的应用. */
public abstract class AppTest {
	/**
	 * Set only in the class loader that launched the process.
	 */
	private static Process server;
	/** 服务器读取的数据文件 (stubs/server/data.json 的临时副本), 测试可改它来移动车辆. */
	protected static File gpsData;
	private EXRootActivity started;

	@BeforeClass
	public static void startServer() throws Exception {
		// Also true when a server is already listening but this static field is empty. The data
		// path then comes through a system property, which is JVM-wide unlike static fields.
		if (server != null || listening()) {
			// 服务器可能由另一个沙盒 (另一类加载器) 启动
			if (System.getProperty("gps.data") != null) {
				gpsData = new File(System.getProperty("gps.data"));
			}
			return;
		}
		File data = File.createTempFile("gps-data", ".json");
		// The copy is removed when the JVM exits.
		data.deleteOnExit();
		gpsData = data;
		System.setProperty("gps.data", data.getAbsolutePath());
		Files.copy(new File("stubs/server/data.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// inheritIO puts the server's output in the test log. The data path reaches the server
		// through the GPS_DATA environment variable.
		ProcessBuilder pb = new ProcessBuilder("python3", "stubs/server/server.py", "89").inheritIO();
		pb.environment().put("GPS_DATA", data.getAbsolutePath());
		server = pb.start();
		// Kills the server when the JVM shuts down.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Polls for up to 100 × 100 ms = 10 seconds. If the port never opens the method still
		// returns, and the first request fails instead.
		for (int i = 0; i < 100 && !listening(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean listening() {
		// A successful TCP connect to port 89 on the loopback address counts as listening.
		try (Socket s = new Socket("127.0.0.1", 89)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Before
	public void resetSession() throws Exception {
		// 每个测试从 stubs/server/data.json 的原样开始 (服务器由别处启动时不动它的数据)
		if (gpsData != null) {
			Files.copy(new File("stubs/server/data.json").toPath(), gpsData.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// These static collections persist between tests in the same class loader. Leftovers would
		// make the next session treat data as already loaded.
		EXData.shebei_map.clear();
		EXData.shebei_marker_map.clear();
		EXData.shebeiId_list.clear();
		EXData.shebei_tree_data.clear();
		EXData.biaozhu_tree_data.clear();
		EXData.biaozhu_map.clear();
		EXData.biaozhu_marker_map.clear();
		EXData.timestamp = 0;
		UtilData.order_show.clear();
		GlobalApplication.activitylist.clear();
		// 单例握着上一个测试的应用 (和它的 monitor.db): 每个测试重新建
		for (Class<?> db : new Class<?>[] { UserSettingDB.class, SheFangDB.class }) {
			try {
				// Clears the private static instance field by reflection, so the next access
				// builds a fresh database helper.
				Field instance = db.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
	}

	// 定时刷新的线程活过测试, 会把旧界面的标记写进下一个测试的 EXData; 还在路上的回答 (如标注树) 也会,
	// 那样下一个测试的界面以为已经载入, 不再请求: 让它们在本测试里答完
	@After
	public void stopAutoRefresh() throws Exception {
		// Cancelling the timer stops new refreshes. Requests already under way are drained by the
		// loop below.
		if (started != null && started.jiankongFm.autoRefreshTimer != null) {
			started.jiankongFm.autoRefreshTimer.cancel();
		}
		// Ten rounds of 20 ms looper time plus a 20 ms sleep, about 0.4 s in all, let background
		// requests finish and their main-thread callbacks run.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** 以 Intent 的附加值 (uid, key, kind, vid) 启动登录替身, 打开根界面并等车辆画上地图. */
	protected EXRootActivity start(Intent extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EXLoginActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// setup() takes the login screen through create, start and resume. The root screen is then
		// built from the intent the login screen started.
		EXLoginActivity login = Robolectric.buildActivity(EXLoginActivity.class, intent).setup().get();
		Intent next = shadowOf(login).getNextStartedActivity();
		EXRootActivity root = Robolectric.buildActivity(EXRootActivity.class, next).setup().get();
		started = root;
		// A non-null selected vehicle means the vehicle list has arrived and been drawn.
		waitFor(() -> root.jiankongFm.selectVehicle != null);
		return root;
	}

	/** 服务器现在读的数据. */
	protected static JSONObject data() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(gpsData.toPath()), StandardCharsets.UTF_8));
	}

	/** 写回服务器的数据 (下一个请求就读到). */
	protected static void save(JSONObject data) throws Exception {
		// Overwrites the whole file. No reload call is needed.
		Files.write(gpsData.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Builds the extras for start() in the form the login screen reads.
	 */
	protected static Intent session(int kind, int uid, String key, int vid) {
		return new Intent().putExtra("kind", kind).putExtra("uid", uid).putExtra("key", key).putExtra("vid", vid);
	}

	/** 让主线程与后台请求运行, 直到条件成立 (最多 10 秒). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Runs 500 rounds of 20 ms idle plus a 20 ms sleep. The sleep gives background threads
		// real time, and the idle runs what they posted to the main looper. The condition is
		// checked after each idle, so a condition that is already true returns after one round.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
