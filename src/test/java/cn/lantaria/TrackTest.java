/*
 * Drives the track screens through Robolectric, starting the app with a session and reading its
 * data from stubs/server/data.json. Each activity is opened through open(), which records its
 * controller so that closeAll can destroy it and then restore the default time zone. Expected
 * values are worked out independently from the raw data: track() selects points by receive time,
 * kept() drops points far from their successor, and pos() applies the correction offsets. The
 * screens share their results through GlobalApplication (allPoint, xctongji) and EXData's marker
 * maps, and the tests read those after waitFor conditions.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lantaria.activity.EXGuiJiActivity;
import cn.lantaria.activity.EXGuiJiBaoBiaoActivity;
import cn.lantaria.activity.EXHuiFangActivity;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.activity.EXTrackDateliActivity;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.layout.TrackActivity;
import cn.lantaria.layout.XingChengJiLuActivity;
import cn.lantaria.map.MarkerShowOnmap;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Vehicle;
import cn.zhejiang116.monitor.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/** 轨迹回放: 条件界面、回放界面 (地图、播放、图表、菜单)、体验回放与报表界面. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest extends AppTest {
	/**
	 * The trailing space lets DAY + "08:00:00" form a complete timestamp.
	 */
	static final String DAY = "2026-12-15 ";
	/**
	 * This is captured when the instance is built, before chinaTime changes the default, so that
	 * closeAll can put it back.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	/**
	 * Every activity opened through open() is kept here so that it is destroyed after each test.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void chinaTime() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // 服务器数据的时间是北京时间
	}

	@After
	public void closeAll() {
		for (ActivityController<?> c : opened) {
			c.destroy(); // 停掉回放的 Timer
		}
		// The original zone is restored so that later tests in the same JVM are not affected by
		// the Shanghai default.
		TimeZone.setDefault(zone);
	}

	@Test
	public void guiJiScreenFromTheBubbleSetsModeTimesAndOpensPlayback() throws Exception {
		EXRootActivity root = start(session(0, 1, "k1secret", 0));
		Vehicle v = root.jiankongFm.selectVehicle;
		AMap aMap = root.jiankongFm.mapView.getMap();
		EXData.shebei_marker_map.get(v.getId() + "").showInfoWindow();
		aMap.getInfoWindowView().findViewById(R.id.button_guiji).performClick();
		// getNextStartedActivity consumes the intent, so it is kept in toGuiJi and reused for the
		// reopen further down.
		Intent toGuiJi = shadowOf(root).getNextStartedActivity();
		EXGuiJiActivity g = open(EXGuiJiActivity.class, toGuiJi);
		assertTrue(text(g, R.id.tv_title).endsWith("(" + v.getName() + ")"));

		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Yesterday is now minus 86,400,000 ms, and since Shanghai time has no daylight saving,
		// this always lands on the previous calendar day.
		String today = day.format(new Date()), yesterday = day.format(new Date(System.currentTimeMillis() - 86400000L));
		// Either button sets a whole day, from 00:00 to 23:59.
		g.findViewById(R.id.date_rightBtn).performClick();
		assertEquals(yesterday + " 00:00|" + yesterday + " 23:59", text(g, R.id.date_beginBtn) + "|" + text(g, R.id.date_endBtn));
		g.findViewById(R.id.date_leftBtn).performClick();
		assertEquals(today + " 00:00|" + today + " 23:59", text(g, R.id.date_beginBtn) + "|" + text(g, R.id.date_endBtn));
		// The begin button still shows 00:00 when its dialog opens, and the end button still shows
		// 23:59, so the dialogs open at hours 0 and 23.
		assertEquals(0, pick(g, R.id.date_beginBtn, 8, 0)); // 对话框从按钮上的时间开始
		assertEquals(23, pick(g, R.id.date_endBtn, 9, 30));

		((CheckBox) g.findViewById(R.id.vhcalltrack)).performClick();
		// 第 2 点晚到 (收到顺序 R0, R2, R1): 框不动时不勾, 按收到时间 (timeorder=1); 勾上按 GPS 时间 (timeorder=0)
		JSONObject data = data();
		JSONArray pts = data.getJSONObject("tracks").getJSONArray(v.getId() + "");
		String r1 = pts.getJSONObject(1).getString("recvt");
		// Swapping the recvt values of points 1 and 2 makes the receive order R0, R2, R1 while
		// every gpst stays the same.
		pts.getJSONObject(1).put("recvt", pts.getJSONObject(2).getString("recvt"));
		pts.getJSONObject(2).put("recvt", r1);
		save(data);
		CheckBox byGps = (CheckBox) g.findViewById(R.id.gpstimetrack);
		assertFalse(byGps.isChecked());
		// With the box unchecked, playback follows receive order, so the old point 2 is played
		// second.
		assertEquals(pts.getJSONObject(2).getString("gpst"), secondPlayed(g));
		byGps.performClick();
		assertEquals(pts.getJSONObject(1).getString("gpst"), secondPlayed(g));
		byGps.performClick();
		UserSetting s = UserSettingDB.getInstance(g).findUserSettingByUVId(EXData.uid, EXData.kind);
		assertEquals(1, (int) s.getVhcalltrack());
		assertEquals(1, (int) s.getGpstimetrack());
		// Reopening with the same intent shows the checkbox state read back from the stored
		// settings.
		assertTrue(((CheckBox) open(EXGuiJiActivity.class, toGuiJi).findViewById(R.id.vhcalltrack)).isChecked());

		// Each pair is a mode button and the playBackType it should send, and the center mode
		// comes last, so the screen ends in mode 0.
		int[][] modes = { { R.id.mode_leftBtn, 1 }, { R.id.mode_rightBtn, 2 }, { R.id.mode_centerBtn, 0 } };
		for (int[] m : modes) {
			g.findViewById(m[0]).performClick();
			assertTrue(g.findViewById(m[0]).isSelected());
			g.findViewById(R.id.huifangBtn).performClick();
			Intent toTrack = shadowOf(g).getNextStartedActivity();
			assertEquals(TrackActivity.class.getName(), toTrack.getComponent().getClassName());
			assertEquals(m[1], toTrack.getIntExtra("playBackType", -1));
			assertEquals(v.getId().intValue(), toTrack.getIntExtra("vhcId", 0));
			assertEquals(v.getName(), toTrack.getStringExtra("vhcName"));
			// The 08:00 pick is sent with :00 seconds and the 09:30 pick with :59 seconds, so the
			// whole last minute is included.
			assertEquals(DAY + "08:00:00|" + DAY + "09:30:59", toTrack.getStringExtra("bTime") + "|" + toTrack.getStringExtra("eTime"));
		}
	}

	/** 按回放, 打开回放界面并等它载入; 返回第 2 个轨迹点的 GPS 时间. */
	private String secondPlayed(EXGuiJiActivity g) throws Exception {
		// The click comes first so that the playback intent is queued for getNextStartedActivity.
		g.findViewById(R.id.huifangBtn).performClick();
		// allPoint is shared on GlobalApplication, so it is cleared here to make the size check
		// below see only the new load.
		GlobalApplication.getInstance().allPoint.clear();
		open(TrackActivity.class, shadowOf(g).getNextStartedActivity());
		// The wait is for at least three points, which guarantees that get(1) exists.
		waitFor(() -> GlobalApplication.getInstance().allPoint.size() > 2);
		return GlobalApplication.getInstance().allPoint.get(1).getGpstime();
	}

	/** 在日期时间对话框里选 2026-12-15 h:min 并确定; 返回对话框打开时的小时. */
	private static int pick(EXGuiJiActivity g, int button, int h, int min) {
		g.findViewById(button).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) d.findViewById(R.id.date_picker)).updateDate(2026, 11, 15);
		TimePicker tp = (TimePicker) d.findViewById(R.id.time_picker);
		// The hour is read before setHour, so the returned value is the one the dialog opened
		// with.
		int was = tp.getHour();
		tp.setHour(h);
		tp.setMinute(min);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled so the tasks posted by the positive button run before the
		// button text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.format("2026-12-15 %02d:%02d", h, min), text(g, button));
		return was;
	}

	@Test
	public void trackLoadsFiltersDrawsAndPlaysPointByPoint() throws Exception {
		start(session(0, 1, "k1secret", 0));
		// The expected line is computed from the same range using the same drift filter that the
		// activity is expected to apply.
		List<JSONObject> kept = kept(track("104", DAY + "12:00:00", DAY + "14:00:59"));
		TrackActivity t = openTrack(104, DAY + "12:00:00", DAY + "14:00:59", 0);
		AMap map = map(t);
		SeekBar bar = (SeekBar) t.findViewById(R.id.skBar);
		waitFor(() -> !map.getPolylines().isEmpty());
		// 104 的 1500 km 外的漂移点 (及其前一点) 不在轨迹里
		List<LatLng> line = map.getPolylines().get(0).getPoints();
		// The polyline should have exactly one vertex per kept point, in the same order.
		assertEquals(kept.size(), line.size());
		for (int i = 0; i < kept.size(); i++) {
			assertEquals(pos(kept.get(i)).latitude, line.get(i).latitude, 1e-4);
		}
		List<Marker> ms = map.getMapScreenMarkers();
		assertEquals(line.get(0).latitude, ms.get(1).getPosition().latitude, 1e-9); // 起点
		assertEquals(line.get(kept.size() - 1).latitude, ms.get(2).getPosition().latitude, 1e-9); // 终点
		// 音量键不停播放, 也不关界面
		t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(t.isFinishing());
		// 点轨迹: 同一时刻只有一辆车
		waitFor(() -> bar.getProgress() >= 3);
		// The limit of 4 is the fixed markers plus a single car.
		assertTrue(map.getMapScreenMarkers().size() <= 4);

		t.findViewById(R.id.iv_track_stop).performClick();
		// The first sleep lets any tick already running finish before the position is recorded,
		// and the 700 ms that follows is longer than two ticks at the default speed, so any
		// advance would show.
		Thread.sleep(100);
		int at = bar.getProgress();
		Thread.sleep(700);
		waitFor(() -> true);
		assertEquals(at, bar.getProgress());
		assertEquals(View.VISIBLE, t.findViewById(R.id.iv_track_play).getVisibility());

		// 继续播放, 并在播放中把进度条拖到后面: 车从那里接着走
		t.findViewById(R.id.iv_track_play).performClick();
		// The tap lands at 80% of the bar's width, which should move the progress to at least half
		// and more than one step past the stop point.
		tap(bar, bar.getWidth() * 0.8f, bar.getHeight() / 2f);
		int to = bar.getProgress();
		assertTrue(to + " of " + bar.getMax(), to >= bar.getMax() / 2 && to > at + 1);
		// index finds the car marker's position on the line, and the wait ends once the car has
		// reached the dragged-to point.
		waitFor(() -> index(line, MarkerShowOnmap.marker_static) >= to);
		View play = t.findViewById(R.id.iv_track_play);
		// When playback ends, the play button shows again and the progress resets to 0.
		waitFor(() -> play.getVisibility() == View.VISIBLE && bar.getProgress() == 0); // 放完

		// 重新播放, 播放中结束: 清空地图, 不再前进
		play.performClick();
		waitFor(() -> bar.getProgress() >= 2);
		t.findViewById(R.id.iv_track_finish).performClick();
		// The finish button clears the polylines at once, without waiting for a tick.
		assertTrue(map.getPolylines().isEmpty());
		Thread.sleep(700);
		waitFor(() -> true);
		assertEquals(0, bar.getProgress());
		assertEquals(View.VISIBLE, t.findViewById(R.id.iv_track_play).getVisibility());

		t.findViewById(R.id.backBtn).performClick();
		assertTrue(t.isFinishing());
	}

	@Test
	public void lineModeKeepsTheCarsAndFollowsTheSpeedBarAllModeDrawsAllAtOnce() throws Exception {
		start(session(0, 1, "k1secret", 0));
		int n = kept(track("101", DAY + "07:00:00", DAY + "10:00:00")).size();
		TrackActivity t = openTrack(101, DAY + "07:00:00", DAY + "10:00:00", 1);
		AMap map = map(t);
		SeekBar bar = (SeekBar) t.findViewById(R.id.skBar);
		waitFor(() -> !map.getPolylines().isEmpty());
		int p0 = bar.getProgress();
		long t0 = System.currentTimeMillis();
		waitFor(() -> bar.getProgress() >= p0 + 3);
		// Three steps need at least two full intervals, 2 × 300 = 600 ms, so 500 ms is a safe
		// lower bound even if the first step comes immediately.
		assertTrue(System.currentTimeMillis() - t0 >= 500); // 速度条默认 5: 300 ms 一点
		// In line mode every car passed is kept, so this counts 3 fixed markers plus at least 3
		// cars.
		assertTrue(map.getMapScreenMarkers().size() >= 3 + 3); // 线轨迹: 走过的车都留着
		// 速度条拉到最下 (0): 50 ms 一点, 余下的很快放完
		View speed = t.findViewById(R.id.verticalSeekBar);
		// The tap at the full height of the vertical bar moves it to its bottom, which is 0.
		tap(speed, speed.getWidth() / 2f, speed.getHeight());
		long t1 = System.currentTimeMillis();
		waitFor(() -> t.findViewById(R.id.iv_track_play).getVisibility() == View.VISIBLE);
		assertTrue(System.currentTimeMillis() - t1 < 2500);
		assertEquals(0, bar.getProgress());

		TrackActivity all = openTrack(101, DAY + "07:00:00", DAY + "10:00:00", 2);
		AMap allMap = map(all);
		waitFor(() -> !allMap.getPolylines().isEmpty());
		// In all mode, every kept point gets its own marker on top of the 3 fixed ones.
		assertEquals(3 + n, allMap.getMapScreenMarkers().size()); // 起终点与全部轨迹点一次画上
	}

	@Test
	public void chartTapAndMenuDetailCurveTripsAndStatistics() throws Exception {
		start(session(0, 1, "k1secret", 0));
		List<JSONObject> pts = track("101", DAY + "00:00:00", DAY + "23:59:59");
		TrackActivity t = openTrack(101, DAY + "00:00:00", DAY + "23:59:59", 0);
		GlobalApplication app = GlobalApplication.getInstance();
		// The presence of "dis" in the statistics is taken as the sign that loading has finished.
		waitFor(() -> app.xctongji.containsKey("dis"));
		ViewGroup chartLayout = (ViewGroup) t.findViewById(R.id.layoutChartView);
		GraphicalView chart = (GraphicalView) chartLayout.getChildAt(0);
		waitFor(() -> chart.getWidth() > 0);
		tap(chart, chart.getWidth() / 3f, chart.getHeight() / 2f);
		double y = Double.parseDouble(ShadowToast.getTextOfLatestToast());
		assertTrue(y > 0 && y < 800);
		// 图上 x 处是第 x+10 点的速度 (线 0) 与油量 (线 1)
		SeriesSelection sel = chart.getCurrentSeriesAndPoint();
		// Chart x maps to point x+10, clamped to the last point so that the index cannot go past
		// the list.
		Vehicle p = app.allPoint.get(Math.min((int) sel.getXValue() + 10, app.allPoint.size() - 1));
		assertEquals(sel.getSeriesIndex() == 0 ? p.getSpeed() : p.getOil(), sel.getValue(), 1e-6);

		menu(t, R.id.xiangxiliebiaolinear);
		ListView detail = (ListView) open(EXTrackDateliActivity.class, shadowOf(t).getNextStartedActivity()).findViewById(R.id.lv_list);
		// The detail list has one row per raw point in the range, not one per kept point.
		assertEquals(pts.size(), detail.getAdapter().getCount());

		menu(t, R.id.xingchengjilulinear);
		ListView trips = (ListView) open(XingChengJiLuActivity.class, shadowOf(t).getNextStartedActivity()).findViewById(R.id.lv_list);
		int starts = 0;
		// A trip starts wherever a moving point follows a stopped one, so the trip list should
		// have exactly that many rows.
		for (int i = 1; i < pts.size(); i++) {
			if (pts.get(i).getDouble("veo") > 0 && pts.get(i - 1).getDouble("veo") == 0) {
				starts++;
			}
		}
		assertEquals(starts, trips.getAdapter().getCount());

		menu(t, R.id.xingchengtongjilinear);
		// The distance is the difference in totaldistance between the last and first points.
		double km = pts.get(pts.size() - 1).getDouble("totaldistance") - pts.get(0).getDouble("totaldistance"), oil = 0, speed = 0;
		int moving = 0;
		for (int i = 0; i < pts.size(); i++) {
			// Only drops in oil are summed, and any rise counts as 0.
			oil += i > 0 ? Math.max(0, pts.get(i - 1).getDouble("oil") - pts.get(i).getDouble("oil")) : 0;
			speed += pts.get(i).getDouble("veo");
			moving += pts.get(i).getDouble("veo") > 0 ? 1 : 0;
		}
		// Rounding through a Locale.US string keeps "." as the decimal separator, and the rounded
		// values also feed the per-100 km and cost figures.
		oil = Double.valueOf(String.format(Locale.US, "%.2f", oil));
		km = Double.valueOf(String.format(Locale.US, "%.2f", km));
		double price = UserSettingDB.getInstance(t).findUserSettingByUVId(EXData.uid, EXData.kind).getYoujia();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Both receive times are parsed in the default zone set for the test, and their difference
		// in seconds gives the driving time.
		long secs = (f.parse(pts.get(pts.size() - 1).getString("recvt")).getTime() - f.parse(pts.get(0).getString("recvt")).getTime()) / 1000;
		assertEquals(oil + "L", text(t, R.id.youhaoview));
		assertEquals(km + "km", text(t, R.id.xingshilichengview));
		assertEquals(String.format(Locale.US, "%.2fL/100KM", oil / km * 100), text(t, R.id.pingjunyouhaoview));
		assertEquals(String.format(Locale.US, "%.2f元", oil * price), text(t, R.id.cankaoyoufeiview));
		assertEquals(String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60), text(t, R.id.xingshishijianview));
		// Passing the value through Float.toString matches a float result: an average of exactly
		// 20 prints as "20.0km/h".
		assertEquals(Double.valueOf(Float.toString((float) (speed / moving))) + "km/h", text(t, R.id.pingjunsuduview));

		menu(t, R.id.fenxiquxianlinear);
		assertTrue(t.findViewById(R.id.layoutChartView).isShown());
	}

	@Test
	public void aRangeWithoutPointsToastsAndTheMenuHasNoData() throws Exception {
		start(session(0, 1, "k1secret", 0));
		// The range is the day before DAY, for which the data has no points.
		TrackActivity t = openTrack(101, "2026-12-14 00:00:00", "2026-12-14 23:59:59", 0);
		waitFor(() -> t.getString(R.string.noPlaybackDataInTime).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(map(t).getPolylines().isEmpty());
		menu(t, R.id.xiangxiliebiaolinear);
		assertEquals(t.getString(R.string.wutrackdata), ShadowToast.getTextOfLatestToast());
		int[] items = { R.id.xingchengjilulinear, R.id.xingchengtongjilinear, R.id.fenxiquxianlinear };
		for (int item : items) {
			// Resetting the toasts makes each check see only the toast from that one menu item.
			ShadowToast.reset();
			menu(t, item);
			assertEquals(t.getString(R.string.tracknodata), ShadowToast.getTextOfLatestToast());
		}
		// No menu item may start an activity when there is no data.
		assertEquals(null, shadowOf(t).getNextStartedActivity());
	}

	@Test
	public void huiFangDrawsTheFixedDaysTrackMarkers() throws Exception {
		// A null session starts the default user, whose vehicle 901 has a track on a fixed day.
		start(null);
		Vehicle v = EXData.shebei_map.get("901");
		List<JSONObject> pts = track("901", "2014-11-18 00:00:00", "2014-11-18 23:59:59");
		EXHuiFangActivity h = open(EXHuiFangActivity.class, new Intent().putExtra("id", 901).putExtra("name", v.getName()));
		AMap map = ((MapView) h.findViewById(R.id.mapView_map)).getMap();
		// There should be one marker per point, in point order, each titled with the vehicle name.
		waitFor(() -> map.getMapScreenMarkers().size() == pts.size());
		for (int i = 0; i < pts.size(); i++) {
			Marker m = map.getMapScreenMarkers().get(i);
			assertEquals(v.getName(), m.getTitle());
			assertEquals(pos(pts.get(i)).longitude, m.getPosition().longitude, 1e-4);
		}
	}

	@Test
	public void guiJiBaoBiaoOpensItsLayout() {
		EXGuiJiBaoBiaoActivity b = open(EXGuiJiBaoBiaoActivity.class, new Intent());
		// The activity's first content view is compared with a fresh inflation of its layout by
		// the text of their first label.
		ViewGroup mine = (ViewGroup) ((ViewGroup) b.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup layout = (ViewGroup) b.getLayoutInflater().inflate(R.layout.activity_exgui_ji_bao_biao, null);
		assertEquals(((TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0)).getText(),
				((TextView) ((ViewGroup) mine.getChildAt(0)).getChildAt(0)).getText());
	}

	// ---- helpers ----

	private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, and the controller
		// is kept so closeAll can destroy it.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** 如条件界面交给回放界面的那样打开回放. */
	private TrackActivity openTrack(int vid, String b, String e, int type) {
		// The vehicle must exist in EXData.shebei_map, or getName throws a NullPointerException.
		Vehicle v = EXData.shebei_map.get(vid + "");
		return open(TrackActivity.class, new Intent().putExtra("vhcId", vid).putExtra("vhcName", v.getName())
				.putExtra("bTime", b).putExtra("eTime", e).putExtra("playBackType", type));
	}

	private static AMap map(TrackActivity t) {
		return ((MapView) t.findViewById(R.id.mapView)).getMap();
	}

	private void menu(TrackActivity t, int item) throws Exception {
		t.findViewById(R.id.dateilBtn).performClick();
		// The menu is a popup window, so the item is found in the content view of the most recent
		// popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		waitFor(() -> true);
	}

	private static void tap(View v, float x, float y) throws Exception {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make up a single tap.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		waitFor(() -> true);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int index(List<LatLng> line, Marker m) {
		// A null marker or a position not on the line returns -1, and a match must agree within
		// 1e-9 degrees.
		for (int i = 0; m != null && i < line.size(); i++) {
			if (Math.abs(line.get(i).latitude - m.getPosition().latitude) < 1e-9
					&& Math.abs(line.get(i).longitude - m.getPosition().longitude) < 1e-9) {
				return i;
			}
		}
		return -1;
	}

	/** 服务器数据里该车收到时间在 [b, e] 内的轨迹点. */
	static List<JSONObject> track(String vid, String b, String e) throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
		JSONArray all = data.getJSONObject("tracks").getJSONArray(vid);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			String t = all.getJSONObject(i).getString("recvt");
			// Plain string comparison works because the fixed-width "yyyy-MM-dd HH:mm:ss" format
			// sorts in time order, and both bounds are inclusive.
			if (t.compareTo(b) >= 0 && t.compareTo(e) <= 0) {
				out.add(all.getJSONObject(i));
			}
		}
		return out;
	}

	/** 去掉离下一点超过 1000 km 的点 (大圆距离). */
	static List<JSONObject> kept(List<JSONObject> pts) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < pts.size(); i++) {
			// The last point is always kept. A drift point at index i is dropped because of its
			// distance to i+1, and point i-1 is dropped too because its successor is the drift
			// point.
			if (i == pts.size() - 1 || km(pts.get(i), pts.get(i + 1)) <= 1000) {
				out.add(pts.get(i));
			}
		}
		return out;
	}

	private static double km(JSONObject a, JSONObject b) throws Exception {
		double la = Math.toRadians(a.getDouble("lat")), lb = Math.toRadians(b.getDouble("lat"));
		// This is the haversine formula on a sphere with a radius of 6371 km.
		double h = Math.pow(Math.sin((lb - la) / 2), 2)
				+ Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(Math.toRadians(b.getDouble("lng") - a.getDouble("lng")) / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	private static LatLng pos(JSONObject p) throws Exception {
		// The lat_xz and lng_xz corrections are added to the raw coordinates, the same way the
		// latitude check in StartTest expects.
		return new LatLng(p.getDouble("lat") + p.getDouble("lat_xz"), p.getDouble("lng") + p.getDouble("lng_xz"));
	}
}
