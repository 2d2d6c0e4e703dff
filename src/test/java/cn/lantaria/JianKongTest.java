/*
 * Robolectric tests that drive the monitoring-map fragment of the root activity against the server
 * data that the base class serves and edits. Each test starts a session through `start`, keeps the
 * fragment and its map, and then checks markers, camera, selection, notifications and broadcasts.
 * Some tests first write settings or database rows, then start the session so the app reads them.
 * Many steps wait on the app's asynchronous loads. A test edits the JSON from `data()`, passes it
 * to `save`, then uses `waitFor` until the app's refresh reflects the change.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import android.os.Looper;

import cn.lantaria.activity.EXMarkerAddActivity;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.fragment.EXTabJianKongFm;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.MarkerGroup;
import cn.lantaria.util.UtilData;
import cn.zhejiang116.monitor.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/** 监控地图 EXTabJianKongFm 的各项工作, 从登录替身启动, 对着 GPS 平台替身. */
@RunWith(RobolectricTestRunner.class)
public class JianKongTest extends AppTest {
	/**
	 * Shared by the settings lookups, the direct database writes, the broadcast log and the system
	 * services; every call to `getApplication` here yields this one instance.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private EXRootActivity root;
	private EXTabJianKongFm fm;
	private AMap aMap;

	/**
	 * Settings changes a test wants the app to read at startup must be written before this call.
	 * Afterwards `fm` and `aMap` are valid for the rest of the test.
	 */
	private void startUser1() throws Exception {
		root = start(session(0, 1, "k1secret", 0));
		fm = root.jiankongFm;
		aMap = fm.mapView.getMap();
	}

	/**
	 * `uid` is a position in the `users` array, not an id field, so `user(data, 1)` is the second
	 * entry.
	 */
	private static JSONObject user(JSONObject data, int uid) throws Exception {
		return data.getJSONArray("users").getJSONObject(uid);
	}

	/**
	 * Flattens groups and then vehicles in file order. Tests rely on this order: `get(0)` is the
	 * vehicle selected at start, and next/prev walk the same sequence.
	 */
	private static List<JSONObject> vehicles(JSONObject user) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray groups = user.getJSONArray("groups");
		for (int i = 0; i < groups.length(); i++) {
			JSONArray vs = groups.getJSONObject(i).getJSONArray("vehicles");
			for (int k = 0; k < vs.length(); k++) {
				list.add(vs.getJSONObject(k));
			}
		}
		return list;
	}

	/**
	 * Searches every user's groups and returns the first vehicle whose `id` matches, or null when
	 * none does.
	 */
	private static JSONObject vehicle(JSONObject data, int vid) throws Exception {
		for (int u = 0; u < data.getJSONArray("users").length(); u++) {
			for (JSONObject v : vehicles(user(data, u))) {
				if (v.getInt("id") == vid) {
					return v;
				}
			}
		}
		return null;
	}

	/**
	 * The drawn position is the raw value plus its correction; for example, lat 30.0 with lat_xz
	 * 0.005 is expected at 30.005.
	 */
	private static double lat(JSONObject v) throws Exception {
		return v.getDouble("lat") + v.getDouble("lat_xz");
	}

	/**
	 * The map is keyed by the id as a string, so vid 104 looks up "104"; a vehicle with no marker
	 * gives null.
	 */
	private Marker vhcMarker(int vid) {
		return EXData.shebei_marker_map.get(vid + "");
	}

	/**
	 * A marker counts only while it is among the map's screen markers; null gives false instead of
	 * throwing.
	 */
	private boolean onMap(Marker m) {
		return m != null && aMap.getMapScreenMarkers().contains(m);
	}

	/**
	 * Vehicle markers are told apart by a title starting with "s" (vehicle 104 has "s104"); the
	 * set drops marker and temporary titles.
	 */
	private Set<String> vehicleTitlesOnMap() {
		Set<String> titles = new HashSet<String>();
		for (Marker m : aMap.getMapScreenMarkers()) {
			if (m.getTitle().startsWith("s")) {
				titles.add(m.getTitle());
			}
		}
		return titles;
	}

	private UserSetting setting(int uid, int kind) {
		return UserSettingDB.getInstance(app).findUserSettingByUVId(uid, kind);
	}

	/**
	 * The caller passes one `downTime` for all events of a gesture so the map view treats them as
	 * one gesture; the event time is always now.
	 */
	private void touch(int action, Point p, long downTime) {
		fm.mapView.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, p.x, p.y, 0));
	}

	/**
	 * Down and up at one point with no wait form a tap; idling the main looper runs the click work
	 * the map posts.
	 */
	private void tap(Point p) {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, p, t);
		touch(MotionEvent.ACTION_UP, p, t);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 长按 from, 移到 to 再抬起 (to 为 null 时原地抬起). */
	private void longPress(Point from, Point to) {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, from, t);
		// Advances the looper past the long-press timeout, plus 100 ms of margin, so the
		// long-press fires before any move or up event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		if (to != null) {
			touch(MotionEvent.ACTION_MOVE, to, t);
		}
		// Lifting at `to` ends a drag there; without `to`, the press ends where it began.
		touch(MotionEvent.ACTION_UP, to != null ? to : from, t);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The result depends on the current camera, so call it after any camera move.
	 */
	private Point screen(LatLng p) {
		return aMap.getProjection().toScreenLocation(p);
	}

	/**
	 * Reads views from the info window of the marker currently showing one; the bubble must be
	 * open first.
	 */
	private View bubble(int id) {
		return aMap.getInfoWindowView().findViewById(id);
	}

	private String text(View v) {
		return ((TextView) v).getText().toString();
	}

	// 1. 用户会话: 分组树的车辆都画上, 第一辆选中且镜头对准; 指令存入 order_show; 时间戳
	@Test
	public void userSessionDrawsTheTreeKeepsCommandsAndTimestamp() throws Exception {
		// Taken before the session starts, so a timestamp set during startup must be at least this
		// value.
		long before = System.currentTimeMillis();
		startUser1();
		JSONObject data = data();
		List<JSONObject> vs = vehicles(user(data, 1));
		Set<Integer> mobileIds = new HashSet<Integer>();
		for (JSONObject v : vs) {
			assertTrue(onMap(vhcMarker(v.getInt("id"))));
			mobileIds.add(v.getInt("mobileId"));
		}
		JSONObject first = vs.get(0);
		assertEquals(first.getInt("id"), fm.selectVehicle.getId().intValue());
		assertEquals(lat(first), aMap.getCameraPosition().target.latitude, 1e-5);
		JSONArray cmds = data.getJSONArray("commands");
		int n = 0;
		// Only commands whose `mobileId` belongs to one of this user's vehicles are expected. The
		// size check below proves `order_show`, keyed by command id, holds none beyond them.
		for (int i = 0; i < cmds.length(); i++) {
			JSONObject c = cmds.getJSONObject(i);
			if (mobileIds.contains(c.getInt("mobileId"))) {
				n++;
				assertEquals(c.getString("mean"), UtilData.order_show.get(c.getInt("id") + "").getMean());
			}
		}
		assertEquals(n, UtilData.order_show.size());
		assertTrue(EXData.timestamp >= before);
	}

	// 1. 设置不显示其它车辆时只画选中的车
	@Test
	public void otherVehiclesAreDrawnOnlyWhenTheSettingSaysSo() throws Exception {
		// Only the `showOtherSheBei` column is written, and it is written before start because the
		// map is drawn from it at startup.
		UserSetting s = setting(1, 0);
		s.setShowOtherSheBei(false);
		UserSettingDB.getInstance(app).updateUserSetting(s, "showOtherSheBei");
		startUser1();
		assertEquals(1, vehicleTitlesOnMap().size());
		assertTrue(onMap(vhcMarker(fm.selectVehicle.getId())));
	}

	// 1, 2. 设备会话: 只有自己的车 (loadVehiclesInVehicle), 标题是车名; 刷新时镜头跟着车走
	@Test
	public void vehicleSessionShowsAndFollowsItsOwnVehicle() throws Exception {
		// Interval 1 makes the periodic refresh fire soon enough for `waitFor` to see the moved
		// vehicle.
		UserSetting s = setting(0, 1);
		s.setInterval(1);
		UserSettingDB.getInstance(app).updateUserSetting(s, "interval");
		root = start(session(1, 0, "v104key", 104));
		fm = root.jiankongFm;
		aMap = fm.mapView.getMap();
		JSONObject data = data();
		JSONObject v = vehicle(data, 104);
		assertEquals(104, fm.selectVehicle.getId().intValue());
		assertEquals(v.getString("name"), text(fm.tv_title));
		assertEquals(Collections.singleton("s104"), vehicleTitlesOnMap());
		assertEquals(lat(v), aMap.getCameraPosition().target.latitude, 1e-5);

		// Moves vehicle 104 north by 0.02 on the server. The camera should follow it after the
		// next refresh, with no user action.
		v.put("lat", v.getDouble("lat") + 0.02);
		save(data);
		waitFor(() -> Math.abs(aMap.getCameraPosition().target.latitude - lat(v)) < 1e-5);
		assertEquals(lat(v), vhcMarker(104).getPosition().latitude, 1e-5);
	}

	// 2. 自动刷新: 按设置的间隔, 服务器上移动的车在地图上移动, 选中车更新, 发三个广播, 设防圈重画
	@Test
	public void autoRefreshMovesVehiclesSendsBroadcastsAndRedrawsFences() throws Exception {
		UserSetting s = setting(1, 0);
		s.setInterval(1);
		UserSettingDB.getInstance(app).updateUserSetting(s, "interval");
		// Inserts a fence row for vehicle 101 with radius 500.0 straight into the settings
		// database; startup should draw it as the only circle, centred on 101.
		SQLiteDatabase db = app.openOrCreateDatabase(UserSettingDB.DB_NAME, Context.MODE_PRIVATE, null);
		db.execSQL("INSERT INTO shefang (vid, circle) VALUES (?, ?)", new Object[] { 101, 500.0 });
		startUser1();
		assertEquals(1, aMap.getCircles().size());
		JSONObject data = data();
		JSONObject v101 = vehicle(data, 101), v105 = vehicle(data, 105);
		assertEquals(lat(v101), aMap.getCircles().get(0).getCenter().latitude, 1e-5);
		v101.put("lat", v101.getDouble("lat") + 0.01);
		v105.put("lat", v105.getDouble("lat") + 0.01);
		save(data);

		// Waits for both the unselected vehicle 105's marker and the selected vehicle 101's data
		// to move, because they may update at different moments within a refresh.
		waitFor(() -> Math.abs(vhcMarker(105).getPosition().latitude - lat(v105)) < 1e-5
				&& Math.abs(fm.selectVehicle.getLat() + fm.selectVehicle.getLat_xz() - lat(v101)) < 1e-5);
		assertEquals(lat(v101), vhcMarker(101).getPosition().latitude, 1e-5);
		List<Circle> circles = aMap.getCircles();
		assertEquals(1, circles.size());
		assertEquals(lat(v101), circles.get(0).getCenter().latitude, 1e-5);
		assertEquals(500.0, circles.get(0).getRadius(), 1e-9);
		// Later intents overwrite earlier ones per action, so the checks below look at the most
		// recent broadcast of each kind.
		Map<String, Intent> last = new HashMap<String, Intent>();
		for (Intent it : shadowOf(app).getBroadcastIntents()) {
			last.put(it.getAction(), it);
		}
		assertTrue(last.containsKey("cn.lantaria.vhc.fenzu.refresh"));
		assertEquals(lat(v101), last.get("cn.lantaria.vhc.jiejing.refresh").getDoubleExtra("lat", 0), 1e-5);
		assertEquals(lat(v101), last.get("cn.lantaria.map.daohang").getDoubleExtra("lat", 0), 1e-5);
	}

	// 3. 10 天内到期或已过期的车: 一条通知, 并在 msg.db 存一条 BROADCAST 消息
	@Test
	public void expiringVehiclesGiveOneNotificationAndABroadcastMessage() throws Exception {
		startUser1();
		// `overdueDays` from 1 to 10 counts as soon and 0 or less as over; 11 counts in neither,
		// so for example days 10, 0 and 11 give soon 1 and over 1.
		int soon = 0, over = 0;
		for (JSONObject v : vehicles(user(data(), 1))) {
			int days = v.getInt("overdueDays");
			soon += days > 0 && days < 11 ? 1 : 0;
			over += days <= 0 ? 1 : 0;
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getAllNotifications().size() > 0);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		String content = "您有" + soon + "辆车即将过期," + over + "辆车已经过期";
		assertEquals(content, shadowOf(all.get(0)).getContentText().toString());
		SQLiteDatabase db = app.openOrCreateDatabase("msg.db", Context.MODE_PRIVATE, null);
		// The row with `vhcid` -1 is the expiry broadcast message; exactly one row is expected,
		// owned by uid 1.
		Cursor c = db.rawQuery("SELECT msgtype, content, uid FROM cn_lantaria_pojo_Msgs WHERE vhcid = -1", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("BROADCAST", c.getString(0));
		assertEquals(content, c.getString(1));
		assertEquals(1, c.getInt(2));
		c.close();
	}

	// 4. 标注分组与标注画上地图; 点标注出气泡; 提醒按钮 -> 删除 -> 确认: 标注离开地图, 分组和服务器
	@Test
	public void markersAreDrawnAndDeletedThroughTheirBubble() throws Exception {
		startUser1();
		JSONArray groups = user(data(), 1).getJSONArray("markerGroups");
		// The marker tree loads after the session starts, so the test waits until it has as many
		// groups as the server data.
		waitFor(() -> EXData.biaozhu_tree_data.size() == groups.length());
		JSONObject m2 = groups.getJSONObject(0).getJSONArray("markers").getJSONObject(0);
		for (int i = 0; i < groups.length(); i++) {
			JSONArray ms = groups.getJSONObject(i).getJSONArray("markers");
			assertEquals(ms.length(), EXData.biaozhu_tree_data.get(i).getList().size());
			for (int k = 0; k < ms.length(); k++) {
				assertTrue(onMap(EXData.biaozhu_marker_map.get(ms.getJSONObject(k).getInt("id") + "")));
			}
		}
		int mid = m2.getInt("id");
		Marker marker = EXData.biaozhu_marker_map.get(mid + "");
		// Centres the camera on the marker so its screen point lies inside the view before the
		// tap.
		aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.changeLatLng(marker.getPosition()));
		tap(screen(marker.getPosition()));
		assertTrue(marker.isInfoWindowShown());
		assertTrue(text(bubble(R.id.marker_message)).contains(m2.getString("name")));

		// The bubble's reminder button opens a dialog; choosing delete opens a second dialog,
		// whose OK confirms it.
		bubble(R.id.tixing).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.client_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_ok).performClick();
		// The marker must leave both the map and `biaozhu_map`; the group lists and the server
		// copy are checked after this.
		waitFor(() -> !onMap(marker) && EXData.biaozhu_map.get(mid + "") == null);
		for (MarkerGroup g : EXData.biaozhu_tree_data) {
			assertFalse(g.getList().toString(), g.getList().stream().anyMatch(m -> m.getId() == mid));
		}
		assertFalse(user(data(), 1).getJSONArray("markerGroups").toString().contains(m2.getString("name")));
	}

	/**
	 * Temporary markers from a long press have titles starting with "t"; returns the first one on
	 * screen, or null.
	 */
	private Marker tempMarker() {
		for (Marker m : aMap.getMapScreenMarkers()) {
			if (m.getTitle().startsWith("t")) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Same "lat,lng" text as the coordinate field in the bubble and the marker screen, so strings
	 * compare exactly.
	 */
	private static String str(LatLng p) {
		return p.latitude + "," + p.longitude;
	}

	// 5. 长按: 临时标注和气泡, 拖动更新坐标, 取消去掉它; 确认打开标注界面, addMarker 保存, 根界面 10001 把 mid 交给 loadMarkerTreeInUser
	@Test
	public void longPressAddsAMarkerThroughTheMarkerScreen() throws Exception {
		startUser1();
		// A quarter of the way into the view is on the map but away from its centre, where other
		// markers are likely.
		Point p = new Point(fm.mapView.getWidth() / 4, fm.mapView.getHeight() / 4);
		longPress(p, null);
		Marker temp = tempMarker();
		assertTrue(temp.isInfoWindowShown());
		assertEquals(str(aMap.getProjection().fromScreenLocation(p)), text(bubble(R.id.marker_lanlat)));
		Point to = new Point(p.x + 40, p.y + 30);
		// The drag starts at the temporary marker's current screen point so the long press grabs
		// that marker.
		longPress(screen(temp.getPosition()), to);
		assertEquals(str(aMap.getProjection().fromScreenLocation(to)), str(temp.getPosition()));
		assertEquals(str(temp.getPosition()), text(bubble(R.id.marker_lanlat)));
		bubble(R.id.button_quxiao).performClick();
		assertFalse(onMap(temp));

		longPress(p, null);
		Marker temp2 = tempMarker();
		bubble(R.id.button_queren).performClick();
		// Robolectric records the request but does not start the marker screen, so it is built
		// here from the same intent.
		Intent open = shadowOf(root).getNextStartedActivityForResult().intent;
		EXMarkerAddActivity add = Robolectric.buildActivity(EXMarkerAddActivity.class, open).setup().get();
		assertEquals(str(temp2.getPosition()), text(add.findViewById(R.id.tv_latlng)));
		assertEquals(EXData.biaozhu_tree_data.get(0).getName(), ((Spinner) add.findViewById(R.id.sp_group)).getSelectedItem());
		((EditText) add.findViewById(R.id.et_name)).setText("三号仓库");
		add.findViewById(R.id.saveBtn).performClick();
		waitFor(add::isFinishing);
		Intent result = shadowOf(add).getResultIntent();
		int mid = result.getIntExtra("mid", 0);
		// Delivering the result to the root activity with its `mid` makes the app reload the
		// marker tree; the new marker then appears under that id.
		shadowOf(root).receiveResult(open, Activity.RESULT_OK, result);
		waitFor(() -> onMap(EXData.biaozhu_marker_map.get(mid + "")));
		Marker added = EXData.biaozhu_marker_map.get(mid + "");
		// The saved marker keeps the exact position of the temporary one, and the temporary marker
		// is removed.
		assertEquals(temp2.getPosition().latitude, added.getPosition().latitude, 1e-9);
		assertTrue(added.getSnippet().contains("三号仓库"));
		assertFalse(onMap(temp2));
	}

	// 5. 修改标注: 提醒按钮 -> 修改, 标注界面显示交给它的值, updateMarker 保存, 地图更新; 之后长按仍是添加
	@Test
	public void editingAMarkerGoesThroughUpdateMarker() throws Exception {
		startUser1();
		JSONArray groups = user(data(), 1).getJSONArray("markerGroups");
		waitFor(() -> EXData.biaozhu_tree_data.size() == groups.length());
		JSONObject m = groups.getJSONObject(0).getJSONArray("markers").getJSONObject(0);
		EXData.biaozhu_marker_map.get(m.getInt("id") + "").showInfoWindow();
		bubble(R.id.tixing).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.client_update).performClick();
		Intent open = shadowOf(root).getNextStartedActivityForResult().intent;
		EXMarkerAddActivity edit = Robolectric.buildActivity(EXMarkerAddActivity.class, open).setup().get();
		// The edit screen shows the stored lat and lng directly, with no correction added.
		assertEquals(m.getDouble("lat") + "," + m.getDouble("lng"), text(edit.findViewById(R.id.tv_latlng)));
		assertEquals(m.getString("name"), text(edit.findViewById(R.id.et_name)));
		assertEquals(m.getString("remark"), text(edit.findViewById(R.id.et_remark)));
		Spinner sp = edit.findViewById(R.id.sp_group);
		assertEquals(groups.getJSONObject(0).getString("name"), sp.getSelectedItem());
		((EditText) edit.findViewById(R.id.et_name)).setText("一号仓库北门");
		// Selecting index 1 moves the marker to the second group; the `gid` check below expects
		// that group's id.
		sp.setSelection(1);
		edit.findViewById(R.id.saveBtn).performClick();
		waitFor(edit::isFinishing);
		Intent result = shadowOf(edit).getResultIntent();
		assertEquals(m.getInt("id"), result.getIntExtra("mid", 0));
		shadowOf(root).receiveResult(open, Activity.RESULT_OK, result);
		waitFor(() -> EXData.biaozhu_tree_data.size() == groups.length()
				&& EXData.biaozhu_marker_map.get(m.getInt("id") + "").getSnippet().contains("一号仓库北门"));
		assertEquals(groups.getJSONObject(1).getInt("id"), EXData.biaozhu_map.get(m.getInt("id") + "").getGid().intValue());

		longPress(new Point(fm.mapView.getWidth() / 4, fm.mapView.getHeight() / 4), null);
		bubble(R.id.button_queren).performClick();
		// A later long-press confirm must start the marker screen with `type` 0, not with the edit
		// state left from before.
		assertEquals(0, shadowOf(root).getNextStartedActivityForResult().intent.getIntExtra("type", -1));
	}

	/**
	 * One vehicle counts as shown when it is selected, its bubble is open and the camera latitude
	 * matches its corrected position.
	 */
	private void assertShown(JSONObject v) throws Exception {
		assertEquals(v.getInt("id"), fm.selectVehicle.getId().intValue());
		Marker m = vhcMarker(v.getInt("id"));
		assertTrue(m.isInfoWindowShown());
		assertEquals(lat(v), aMap.getCameraPosition().target.latitude, 1e-5);
	}

	// 加速度在 0.1 秒内变了 200: 超过 ShakeListener 的阈值 (不到 0.66 秒都算)
	private static void shake(SensorManager sm, Sensor acc, float x) throws Exception {
		// The sleep is real time, so the listener sees about 100 ms between this sample and the
		// next one.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { x, 0, 0 }).build());
		Thread.sleep(100);
	}

	// 6. 搜索框 (按 IMEI) 选车出气泡; 上一辆/下一辆; 摇一摇换车
	@Test
	public void searchButtonsAndShakeSwitchTheVehicle() throws Exception {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is registered before start so the fragment can find it when it sets up
		// shaking.
		shadowOf(sm).addSensor(acc);
		startUser1();
		List<JSONObject> vs = vehicles(user(data(), 1));
		JSONObject v = vs.get(3);
		fm.sousuoTxt.requestFocus();
		shadowOf(root).setCurrentFocus(fm.sousuoTxt); // Robolectric 的 getCurrentFocus 只读这个
		// A tail of the `gprs` value is typed so the suggestion list narrows to exactly one
		// vehicle.
		fm.sousuoTxt.setText(v.getString("gprs").substring(10));
		waitFor(() -> fm.sousuoTxt.getAdapter().getCount() == 1);
		// 点下拉框的第一行 (Robolectric 的窗口可见性为 GONE, 下拉框不弹出)
		fm.sousuoTxt.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertShown(v);

		View view = fm.getView();
		view.findViewById(R.id.shebeibt_next).performClick();
		assertShown(vs.get(0));
		view.findViewById(R.id.shebeibt_next).performClick();
		assertShown(vs.get(1));
		view.findViewById(R.id.shebeibt_prev).performClick();
		assertShown(vs.get(0));

		// From -100 to 100 is a change of 200 within 100 ms, giving one switch from `vs[0]` to
		// `vs[1]`. After three seconds of looper time, a single sample back to -100 switches
		// again, to `vs[2]`.
		shake(sm, acc, -100);
		shake(sm, acc, 100);
		assertShown(vs.get(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		shake(sm, acc, -100);
		assertShown(vs.get(2));
	}

	// 10. 分组列表: 分组 (在线/总数) 及其车辆, 标注分组及其标注; 点一行在监控地图上找到它
	@Test
	public void groupListLocatesVehiclesAndMarkers() throws Exception {
		startUser1();
		JSONObject data = data(), u = user(data, 1);
		JSONArray mgs = u.getJSONArray("markerGroups");
		waitFor(() -> EXData.biaozhu_tree_data.size() == mgs.length());
		root.findViewById(R.id.tab_fenzu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Switching to the group tab hides the monitoring fragment; clicking a row must bring it
		// back.
		assertTrue(fm.isHidden());
		ListView lv = root.fenzuFm.getView().findViewById(R.id.lv_fenzu);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			rows.add(lv.getAdapter().getItem(i).toString());
		}
		JSONArray groups = u.getJSONArray("groups");
		for (int i = 0; i < groups.length(); i++) {
			JSONArray vs = groups.getJSONObject(i).getJSONArray("vehicles");
			int online = 0;
			for (int k = 0; k < vs.length(); k++) {
				online += vs.getJSONObject(k).getBoolean("online") ? 1 : 0;
				// Vehicle and marker rows are indented four spaces. A group row reads "name
				// (online/total)", for example "A (2/3)" for three vehicles with two online.
				assertTrue(rows.contains("    " + vs.getJSONObject(k).getString("name")));
			}
			assertTrue(rows.toString(), rows.contains(groups.getJSONObject(i).getString("name") + " (" + online + "/" + vs.length() + ")"));
		}
		for (int i = 0; i < mgs.length(); i++) {
			assertTrue(rows.toString(), rows.contains(mgs.getJSONObject(i).getString("name")));
		}
		JSONObject v = vehicle(data, 104);
		shadowOf(lv).performItemClick(rows.indexOf("    " + v.getString("name")));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fm.isHidden());
		assertShown(v);

		// Back on the group tab, the same list and row indices are reused; they come from the rows
		// read before.
		root.findViewById(R.id.tab_fenzu).performClick();
		JSONObject m = mgs.getJSONObject(1).getJSONArray("markers").getJSONObject(0);
		shadowOf(lv).performItemClick(rows.indexOf("    " + m.getString("name")));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fm.isHidden());
		Marker mk = EXData.biaozhu_marker_map.get(m.getInt("id") + "");
		assertTrue(mk.isInfoWindowShown());
		// Markers are placed at their raw latitude, so the camera must match it to 1e-9.
		assertEquals(m.getDouble("lat"), aMap.getCameraPosition().target.latitude, 1e-9);
	}
}
