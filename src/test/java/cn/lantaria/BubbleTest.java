/*
 * Drives the monitor map screen end to end on top of AppTest's server. It covers map type tabs and
 * broadcasts, the my-location button, and the current-vehicle button with its UDP command. It also
 * covers the bubble's buttons, the right-hand function list, bubble settings, OBD screens,
 * navigation, follow mode and photo markers. Each test starts a session with start(), acts on real
 * views or simulated taps, and checks map state, toasts, UDP packets and started intents. The
 * helpers pop started intents, build the target screens, fake GPS fixes and read marker and bubble
 * text.
 */
package cn.lantaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lantaria.activity.BNavigatorActivity;
import cn.lantaria.activity.BubbleAcitivty;
import cn.lantaria.activity.CanOBDActivity;
import cn.lantaria.activity.EXGuiJiActivity;
import cn.lantaria.activity.EXJieJingActivity;
import cn.lantaria.activity.EXOBDActivity;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.activity.SheZhiQiPaoActivity;
import cn.lantaria.activity.WeiZhangActivity;
import cn.lantaria.data.EXData;
import cn.lantaria.data.OrderViewActivty;
import cn.lantaria.fragment.EXTabJianKongFm;
import cn.lantaria.layout.VhcDriverActivity;
import cn.lantaria.layout.VhcInfoActivity;
import cn.lantaria.layout.VhcOBDActivity;
import cn.lantaria.layout.VhcPhotosActivity;
import cn.lantaria.pojo.Order;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.VhcPhoto;
import cn.lantaria.util.UtilData;
import cn.zhejiang116.monitor.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.baidu.navisdk.adapter.BNRoutePlanNode;

/** 监控地图: 地图类型, 我的位置, 当前车辆, 车辆气泡及其按钮, 右侧功能面板, 导航路线, 照片标记. */
@RunWith(RobolectricTestRunner.class)
public class BubbleTest extends AppTest {
	// 气泡按钮, 依 showInfoBtns 的位 1..128; 设置界面上对应的勾选框
	static final int[] BTNS = { R.id.button_guiji, R.id.button_mingling, R.id.button_tuku, R.id.button_obd,
			R.id.button_daohang, R.id.button_zhuizong, R.id.button_jiejing, R.id.button_hujiao };
	/**
	 * Same order as BTNS, so BTN_BOXES[k] controls BTNS[k], the button for bit 1 << k.
	 */
	static final int[] BTN_BOXES = { R.id.cb_guiji, R.id.cb_mingling, R.id.cb_tuku, R.id.cb_obd, R.id.cb_daohang,
			R.id.cb_zhuizong, R.id.cb_jiejing, R.id.cb_hujiao };

	private EXRootActivity root;

	@Test
	public void mapTypeTabsBroadcastMyLocationAndCurrentVehicle() throws Exception {
		// Null extras start the login screen's default session.
		root = start(null);
		AMap aMap = root.jiankongFm.mapView.getMap();
		// 标签: 卫星, 路况, 地图
		int[][] tabs = { { R.id.tabweixing, AMap.MAP_TYPE_SATELLITE, 0 }, { R.id.tablukuang, AMap.MAP_TYPE_NORMAL, 1 },
				{ R.id.tabmap, AMap.MAP_TYPE_NORMAL, 0 } };
		// Each row holds a view id, the expected map type and a traffic flag. The tapped tab must
		// also become selected.
		for (int[] t : tabs) {
			view(t[0]).performClick();
			assertEquals(t[1], aMap.getMapType());
			assertEquals(t[2] == 1, aMap.isTrafficEnabled());
			assertTrue(view(t[0]).isSelected());
		}
		// 广播 maptype: 1 卫星, 2 加路况, 0 普通, -1 用户设置的类型 (默认 0)
		int[][] casts = { { 1, AMap.MAP_TYPE_SATELLITE, 0 }, { 2, AMap.MAP_TYPE_SATELLITE, 1 },
				{ 0, AMap.MAP_TYPE_NORMAL, 0 }, { 1, AMap.MAP_TYPE_SATELLITE, 0 }, { -1, AMap.MAP_TYPE_NORMAL, 0 } };
		// Rows hold the broadcast value, map type and traffic flag, and their order matters. 2
		// adds traffic to the satellite type set by the row before. -1 follows a satellite row, so
		// the return to the default normal type is visible.
		for (int[] c : casts) {
			root.sendBroadcast(new Intent("cn.lantaria.map.maptype").putExtra("maptype", c[0]));
			// The receiver runs on the main looper, which must be idled before checking.
			shadowOf(getMainLooper()).idle();
			assertEquals(c[1], aMap.getMapType());
			assertEquals(c[2] == 1, aMap.isTrafficEnabled());
		}
		// 我的位置: 没有定位时提示, 有定位时地图移到定位点
		view(R.id.bt_dangqian).performClick();
		// With no fix yet, the button only shows a toast.
		assertEquals(root.getString(R.string.dingweipower), ShadowToast.getTextOfLatestToast());
		Location fix = fix(30.2, 120.1);
		view(R.id.bt_dangqian).performClick();
		// The camera moves exactly to the fix, with no coordinate conversion.
		assertEquals(fix.getLatitude(), aMap.getCameraPosition().target.latitude, 1e-9);
		assertEquals(fix.getLongitude(), aMap.getCameraPosition().target.longitude, 1e-9);
		// 当前车辆: 显示其气泡, 并向服务器主机的 6767 端口发 UDP 指令
		try (DatagramSocket udp = new DatagramSocket(6767, InetAddress.getByName(EXData.sip))) {
			// Binding the server host's port before the click catches the command. The 5 s timeout
			// makes a missing packet fail rather than hang.
			udp.setSoTimeout(5000);
			view(R.id.bt_shebei).performClick();
			Vehicle v = root.jiankongFm.selectVehicle;
			// The current-vehicle button opens the selected vehicle's bubble.
			assertTrue(EXData.shebei_marker_map.get(v.getId() + "").isInfoWindowShown());
			DatagramPacket p = new DatagramPacket(new byte[64], 64);
			udp.receive(p);
			// The command text wraps the vehicle id in a fixed prefix and a trailing #. Only the
			// received length is decoded.
			assertEquals("*EXCMD,DATA,008," + v.getId() + "#", new String(p.getData(), 0, p.getLength()));
		}
	}

	@Test
	public void bubbleButtonsAndTheRightPanelOpenTheirScreens() throws Exception {
		// With default settings all eight bubble buttons are visible for this user.
		root = start(session(0, 1, "k1secret", 0));
		Vehicle v = root.jiankongFm.selectVehicle;
		Marker marker = EXData.shebei_marker_map.get(v.getId() + "");
		View bubble = tap(marker);
		assertTrue(marker.isInfoWindowShown());
		for (int id : BTNS) {
			assertEquals(View.VISIBLE, bubble.findViewById(id).getVisibility());
		}
		bubble.findViewById(R.id.button_guiji).performClick();
		// Request code -1 marks a plain startActivity call.
		Intent i = next(EXGuiJiActivity.class, -1).intent;
		assertEquals(v.getId(), i.getExtras().get("id"));
		assertEquals(v.getName(), i.getStringExtra("name"));
		// 指令: 只列本车型号 (mobileId) 的指令, 指令来自服务器
		bubble.findViewById(R.id.button_mingling).performClick();
		// The order screen opens with request code 0. By the time it is built, order_show holds
		// the server's orders.
		String orders = screen(OrderViewActivty.class, next(OrderViewActivty.class, 0).intent);
		assertFalse(UtilData.order_show.isEmpty());
		for (Order o : UtilData.order_show.values()) {
			// An order's meaning appears on the screen exactly when its mobileId matches the
			// vehicle's.
			assertEquals(o.getMean(), o.getMobileId() == v.getMobileId(), orders.contains(o.getMean()));
		}
		bubble.findViewById(R.id.button_tuku).performClick();
		// The photo album is started for a result, with code 10002 and the vehicle name.
		assertEquals(v.getName(), next(VhcPhotosActivity.class, 10002).intent.getStringExtra("vhcName"));
		// 街景: 车辆纠偏后的位置
		bubble.findViewById(R.id.button_jiejing).performClick();
		i = next(EXJieJingActivity.class, -1).intent;
		// Street view receives the marker's corrected position, within 1e-5 degrees.
		assertEquals(marker.getPosition().latitude, i.getDoubleExtra("lat", 0), 1e-5);
		assertEquals(marker.getPosition().longitude, i.getDoubleExtra("lng", 0), 1e-5);
		assertTrue(screen(EXJieJingActivity.class, i).contains(v.getName()));
		bubble.findViewById(R.id.button_hujiao).performClick();
		// The call intent has no component, so the class check is skipped.
		i = next(null, -1).intent;
		assertEquals(Intent.ACTION_CALL, i.getAction());
		assertEquals("tel:" + v.getPhone(), i.getDataString());
		// 更多: 右侧功能面板, 六项各以所选车辆打开其界面
		bubble.findViewById(R.id.button_gengduo).performClick();
		ListView list = (ListView) view(R.id.ex_gongnengListView);
		// The list's parent is the panel that the button shows.
		assertEquals(View.VISIBLE, ((View) list.getParent()).getVisibility());
		assertEquals(root.getString(R.string.ex_jiankong_gongneng) + "(" + v.getName() + ")",
				((TextView) view(R.id.ex_gongneng)).getText().toString());
		Class<?>[] screens = { EXGuiJiActivity.class, OrderViewActivty.class, VhcPhotosActivity.class,
				VhcInfoActivity.class, VhcDriverActivity.class, WeiZhangActivity.class };
		// Request codes in list order: -1 for plain starts, 0 for orders and 10002 for photos.
		int[] codes = { -1, 0, 10002, -1, -1, -1 };
		String[] texts = new String[screens.length];
		for (int k = 0; k < screens.length; k++) {
			// Clicks position k with id k, without an item view.
			list.performItemClick(null, k, k);
			texts[k] = screen(screens[k], next(screens[k], codes[k]).intent);
			assertTrue(texts[k], texts[k].contains(v.getName()));
		}
		// The info and driver screens also show the vehicle's info text and phone.
		assertTrue(texts[3], texts[3].contains(v.getInfo()));
		assertTrue(texts[4], texts[4].contains(v.getPhone()));
		// 没有电话的车辆 (103): 呼叫只提示
		root.jiankongFm.showSheBeiInfo(103);
		root.jiankongFm.mapView.getMap().getInfoWindowView().findViewById(R.id.button_hujiao).performClick();
		assertEquals(root.getString(R.string.konghaoma), ShadowToast.getTextOfLatestToast());
		// No call screen is started.
		assertEquals(null, shadowOf(root).getNextStartedActivity());
	}

	@Test
	public void settingsScreensDecideTheBubbleTextButtonsAndOtherVehicles() throws Exception {
		// A second user, uid 2, whose bubble settings this test changes.
		root = start(session(0, 2, "k2secret", 0));
		Vehicle v = root.jiankongFm.selectVehicle;
		AMap aMap = root.jiankongFm.mapView.getMap();
		// 八个显示项 (勾选框) 和它们在气泡里的文字
		int[] boxes = { R.id.cb_shebeiid, R.id.cb_sim, R.id.cb_shebeitime, R.id.cb_state, R.id.cb_speed, R.id.cb_oil,
				R.id.cb_temp, R.id.cb_mil };
		// Text that proves each display item is shown: the gprs value, the sim line, and the
		// labels for time, state, speed, oil, temperature and day mileage.
		String[] shown = { v.getGprs(), "sim:" + v.getMobile(), root.getString(R.string.time),
				root.getString(R.string.state), root.getString(R.string.speed), root.getString(R.string.oil),
				root.getString(R.string.temp), root.getString(R.string.dayMileage) };
		String text = bubbleText(tap(EXData.shebei_marker_map.get(v.getId() + "")));
		// Default settings show every item.
		for (String s : shown) {
			assertTrue(s, text.contains(s));
		}
		for (String id : EXData.shebei_map.keySet()) {
			// titles() ends each title with a space, so "s10 " cannot match a title that begins
			// "s101".
			assertTrue(titles(aMap).contains("s" + id + " "));
		}
		// 气泡按钮: 不带参数, 界面从设置库读取
		aMap.getInfoWindowView().findViewById(R.id.bubblebtn).performClick();
		// Started with request code 10000 and no extras. The screen fills its checkboxes from the
		// settings database.
		Activity bubbleScreen = Robolectric.buildActivity(BubbleAcitivty.class, next(BubbleAcitivty.class, 10000).intent).setup().get();
		assertTrue(((CheckBox) bubbleScreen.findViewById(R.id.cb_hujiao)).isChecked());
		// 设置按钮: 带上当前设置; 关掉全部显示项, 隔位的按钮和其它车辆, 保存
		aMap.getInfoWindowView().findViewById(R.id.button_shezhi).performClick();
		// The settings screen is started for a result with code 10000, with the current settings
		// in the intent.
		IntentForResult request = next(SheZhiQiPaoActivity.class, 10000);
		// 经由 Parcel, 像系统交给另一界面那样 (设置是副本)
		Parcel parcel = Parcel.obtain();
		// Writing the intent to a Parcel and reading it back gives the screen its own copy of the
		// settings, as a real activity start would.
		request.intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Activity settings = Robolectric.buildActivity(SheZhiQiPaoActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
		for (int id : boxes) {
			((CheckBox) settings.findViewById(id)).setChecked(false);
		}
		// k = 0, 2, 4 and 6 clears the track, photo, navigation and street-view buttons, that is
		// bits 1, 4, 16 and 64.
		for (int k = 0; k < BTN_BOXES.length; k += 2) {
			((CheckBox) settings.findViewById(BTN_BOXES[k])).setChecked(false);
		}
		((CheckBox) settings.findViewById(R.id.cb_showOtherSheBei)).setChecked(false);
		settings.findViewById(R.id.saveBtn).performClick();
		// Hands the saved result back to the map screen as onActivityResult.
		shadowOf(root).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		// 重画: 只剩所选车辆 (和标注)
		waitFor(() -> titles(aMap).contains("s" + v.getId() + " "));
		for (String id : EXData.shebei_map.keySet()) {
			// With other vehicles hidden, only the selected vehicle keeps a marker.
			assertEquals(id, id.equals(v.getId() + ""), titles(aMap).contains("s" + id + " "));
		}
		text = bubbleText(tap(EXData.shebei_marker_map.get(v.getId() + "")));
		for (String s : shown) {
			assertFalse(s, text.contains(s));
		}
		for (int k = 0; k < BTNS.length; k++) {
			// Even indexes were unchecked and are now GONE. Odd ones stay VISIBLE.
			assertEquals(k % 2 == 0 ? View.GONE : View.VISIBLE, aMap.getInfoWindowView().findViewById(BTNS[k]).getVisibility());
		}
	}

	@Test
	public void obdOpensTheScreenOfTheServersTypeOrToastsWhenThereIsNone() throws Exception {
		root = start(session(0, 1, "k1secret", 0));
		// Reads the original file rather than the live copy, so the expected records do not depend
		// on earlier changes.
		JSONObject obd = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8")).getJSONObject("obd");
		int[] vids = { 101, 104 };
		Class<?>[] screens = { VhcOBDActivity.class, CanOBDActivity.class };
		for (int k = 0; k < vids.length; k++) {
			// The loop index doubles as the OBD type. Vehicle 101 has type 0 and VhcOBDActivity.
			// Vehicle 104 has type 1 and CanOBDActivity.
			assertEquals(k, obd.getJSONObject(vids[k] + "").getInt("type"));
			obdOf(vids[k], screens[k], obd);
		}
		// 没有 OBD 记录的车辆: 提示
		JSONObject data = data();
		// Removing 102's entry from the live data makes the OBD button show a toast instead of
		// opening a screen.
		data.getJSONObject("obd").remove("102");
		save(data);
		root.jiankongFm.showSheBeiInfo(102);
		root.jiankongFm.mapView.getMap().getInfoWindowView().findViewById(R.id.button_obd).performClick();
		// The request runs in the background, so the test waits for the toast.
		waitFor(() -> root.getString(R.string.noOBDData).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void vehicleSessionObdOpensTheTypeTwoScreen() throws Exception {
		// kind 1 with vid 901 is a session for one vehicle, whose OBD type in the data is 2.
		root = start(session(1, 0, "v901key", 901));
		JSONObject obd = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8")).getJSONObject("obd");
		assertEquals(2, obd.getJSONObject("901").getInt("type"));
		obdOf(901, EXOBDActivity.class, obd);
	}

	@Test
	public void navigationAndFollowUseTheLocationFix() throws Exception {
		root = start(session(0, 1, "k1secret", 0));
		EXTabJianKongFm fm = root.jiankongFm;
		AMap aMap = fm.mapView.getMap();
		Marker marker = EXData.shebei_marker_map.get(fm.selectVehicle.getId() + "");
		marker.showInfoWindow();
		View bubble = aMap.getInfoWindowView();
		bubble.findViewById(R.id.button_daohang).performClick(); // 还没有定位: 提示定位中
		assertEquals("定位中", ShadowToast.getTextOfLatestToast());
		Location fix = fix(30.2, 120.2);
		// 导航: 百度导航替身 → 导航界面, 起点是定位点
		bubble.findViewById(R.id.button_daohang).performClick();
		// The navigation screen gets its start node under ROUTE_PLAN_NODE, and the node must equal
		// the fix.
		Intent i = next(BNavigatorActivity.class, -1).intent;
		BNRoutePlanNode node = (BNRoutePlanNode) i.getSerializableExtra(EXTabJianKongFm.ROUTE_PLAN_NODE);
		assertEquals(fix.getLatitude(), node.getLatitude(), 1e-9);
		assertEquals(fix.getLongitude(), node.getLongitude(), 1e-9);
		assertTrue(screen(BNavigatorActivity.class, i).contains(fix.getLatitude() + ""));
		// 追踪: 距离栏显示定位点到车辆的距离, 每次刷新画一段红线
		bubble.findViewById(R.id.button_zhuizong).performClick();
		assertEquals(root.getString(R.string.zhuizongkaiqi), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, view(R.id.julibtnlinear).getVisibility());
		// Expected distance in km from the fix to the vehicle marker. The shown text is rounded,
		// so 0.006 km of slack is allowed.
		float km = AMapUtils.calculateLineDistance(new LatLng(fix.getLatitude(), fix.getLongitude()), marker.getPosition()) / 1000;
		assertEquals(km, Float.parseFloat(((TextView) view(R.id.juli)).getText().toString()), 0.006);
		for (int n = 1; n <= 2; n++) {
			// Each manual vehicle refresh adds one red follow line. lines is a final copy of n so
			// the lambda can use it.
			fm.loadVehiclesByRangeInUser();
			int lines = n;
			waitFor(() -> red(aMap) == lines);
		}
		Polyline last = aMap.getPolylines().get(1);
		// The second red line ends at the vehicle marker's position.
		assertEquals(marker.getPosition(), last.getPoints().get(1));
		bubble.findViewById(R.id.button_zhuizong).performClick();
		assertEquals(root.getString(R.string.zhuizongguanbi), ShadowToast.getTextOfLatestToast());
		// Turning follow off removes every red line and hides the distance bar.
		assertEquals(0, red(aMap));
		assertEquals(View.GONE, view(R.id.julibtnlinear).getVisibility());
	}

	@Test
	public void openDaoHangDrawsTheRouteFromTheFixWithItsDistanceAndTime() throws Exception {
		root = start(null);
		EXTabJianKongFm fm = root.jiankongFm;
		AMap aMap = fm.mapView.getMap();
		// Without a fix, openDaoHang only shows a toast and draws no route.
		fm.openDaoHang(true, 30.9, 120.0);
		assertEquals(root.getString(R.string.dingweipower), ShadowToast.getTextOfLatestToast());
		assertEquals(0, aMap.getPolylines().size());
		Location fix = fix(30.0, 120.0);
		fm.openDaoHang(true, 30.9, 120.0);
		waitFor(() -> view(R.id.rl_daohang).getVisibility() == View.VISIBLE);
		// The latest dialog must be closed once the route panel shows.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Polyline route = aMap.getPolylines().get(0);
		assertEquals(new LatLng(fix.getLatitude(), fix.getLongitude()), route.getPoints().get(0));
		assertEquals(new LatLng(30.9, 120.0), route.getPoints().get(1));
		// 0.9 纬度 ≈ 100.08 km, 按 60 km/h 约 1h40m
		float m = AMapUtils.calculateLineDistance(route.getPoints().get(0), route.getPoints().get(1));
		// The #0.## format drops trailing zeros, so 100.10 would print as 100.1.
		assertEquals(root.getString(R.string.JL_DH) + new DecimalFormat("#0.##").format(m / 1000) + "km",
				((TextView) view(R.id.countlu)).getText().toString());
		assertEquals(root.getString(R.string.SJ_DH) + "1h40m", ((TextView) view(R.id.countTime)).getText().toString());
	}

	@Test
	public void showPhotoPutsThePhotoMarkerWithItsBubble() throws Exception {
		root = start(null);
		AMap aMap = root.jiankongFm.mapView.getMap();
		// A blank 40 × 30 bitmap is enough for the bubble's image.
		UtilData.imageInPopview = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		VhcPhoto photo = new VhcPhoto();
		photo.setLat(30.31);
		photo.setLng(120.22);
		photo.setCreatetime(new Date());
		photo.setStates("ACC开 行驶 速度40km/h 方向东北 油量57.8L");
		photo.setPosinfo("浙江省杭州市上城区解放路与中河中路交叉口东侧");
		// Opening the right panel first lets the next assertion prove that showPhoto closes it.
		root.jiankongFm.ex_tab_jiankong.showRightView();
		root.jiankongFm.showPhoto(photo);
		assertEquals(View.GONE, ((View) view(R.id.ex_gongnengListView).getParent()).getVisibility());
		// The photo marker is the last marker added to the map.
		Marker m = aMap.getMapScreenMarkers().get(aMap.getMapScreenMarkers().size() - 1);
		assertEquals(new LatLng(30.31, 120.22), m.getPosition());
		// The camera centres on the photo at its raw coordinates.
		assertEquals(m.getPosition(), aMap.getCameraPosition().target);
		assertEquals(UtilData.df.format(photo.getCreatetime()), m.getTitle());
		String s = photo.getStates(), p = photo.getPosinfo();
		// States and address are each cut after 20 characters. Both texts here are between 21 and
		// 40 characters long (29 and 22), so each becomes exactly two lines.
		assertEquals(s.substring(0, 20) + "\n" + s.substring(20) + "\n" + p.substring(0, 20) + "\n" + p.substring(20), m.getSnippet());
		assertTrue(m.isInfoWindowShown());
		String bubble = bubbleText(aMap.getInfoWindowView());
		// The bubble shows both the title and the snippet.
		assertTrue(bubble, bubble.contains(m.getTitle()) && bubble.contains(m.getSnippet()));
	}

	// 所选车辆 vid 的气泡 → OBD → 服务器所给类型的界面, 显示最新一条记录
	private void obdOf(int vid, Class<?> screen, JSONObject obd) throws Exception {
		// Selects the vehicle and opens its bubble so the OBD button exists.
		root.jiankongFm.showSheBeiInfo(vid);
		root.jiankongFm.mapView.getMap().getInfoWindowView().findViewById(R.id.button_obd).performClick();
		// OBD data is fetched in the background, so the test waits until a screen start is queued.
		waitFor(() -> shadowOf(root).peekNextStartedActivity() != null);
		Intent i = next(screen, -1).intent;
		assertEquals(vid, i.getExtras().get("vhcId"));
		// records[0] is the record the screen must receive.
		JSONObject latest = obd.getJSONObject(vid + "").getJSONArray("records").getJSONObject(0);
		assertEquals(latest.toString(), new JSONObject(i.getStringExtra("OBDJsonObj")).toString());
		String text = screen(screen, i);
		// Takes the record's second key as a sample field that the screen must list as "name:
		// value".
		String name = latest.names().getString(1);
		assertTrue(text, text.contains(name + ": " + latest.getString(name)));
	}

	private View view(int id) {
		// Looks views up in the monitor tab's layout.
		return root.jiankongFm.ex_tab_jiankong.findViewById(id);
	}

	// 点一下标记, 返回显示出来的气泡
	private View tap(Marker marker) {
		View map = root.jiankongFm.mapView;
		// Projects the marker onto the screen so the touches land on it.
		Point p = root.jiankongFm.mapView.getMap().getProjection().toScreenLocation(marker.getPosition());
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		// A down and an up at the same point, 50 ms apart, make a tap.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
		// Lets the click handlers run before the info window is read.
		shadowOf(getMainLooper()).idle();
		return root.jiankongFm.mapView.getMap().getInfoWindowView();
	}

	// 下一个打开的界面 (screen 为 null 时不查类), 及其请求码
	private IntentForResult next(Class<?> screen, int requestCode) {
		ShadowActivity sa = shadowOf(root);
		// Also pops the plain started-activity queue, so both queues stay in step for later calls
		// and peeks.
		sa.getNextStartedActivity();
		IntentForResult r = sa.getNextStartedActivityForResult();
		if (screen != null) {
			assertEquals(screen.getName(), r.intent.getComponent().getClassName());
		}
		// The request code is checked even when screen is null.
		assertEquals(requestCode, r.requestCode);
		return r;
	}

	private Location fix(double lat, double lng) {
		LocationManager lm = (LocationManager) root.getSystemService(Context.LOCATION_SERVICE);
		// Enables the GPS provider and pushes the fix through the shadow LocationManager. Idling
		// then delivers it to the app's listeners.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
		shadowOf(getMainLooper()).idle();
		return l;
	}

	@SuppressWarnings("unchecked")
	static String screen(Class<?> screen, Intent intent) {
		// Builds the target screen from the intent and reads its title, plus its content text when
		// that view exists.
		View w = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get().getWindow().getDecorView();
		TextView content = (TextView) w.findViewById(R.id.tv_content);
		return ((TextView) w.findViewById(R.id.tv_title)).getText() + "\n" + (content == null ? "" : content.getText());
	}

	// 车辆气泡的文字 (或默认信息窗的文字)
	static String bubbleText(View v) {
		TextView t = (TextView) v.findViewById(R.id.marker_message);
		// Vehicle bubbles have a marker_message view. Otherwise the default info window is itself
		// a TextView.
		return (t != null ? t : (TextView) v).getText().toString();
	}

	/**
	 * Joins all on-screen marker titles, each followed by a space.
	 */
	static String titles(AMap aMap) {
		String s = "";
		for (Marker m : aMap.getMapScreenMarkers()) {
			s += m.getTitle() + " ";
		}
		return s;
	}

	/**
	 * Counts red polylines, which are the follow-mode lines.
	 */
	static int red(AMap aMap) {
		int n = 0;
		for (Polyline l : aMap.getPolylines()) {
			n += l.getColor() == Color.RED ? 1 : 0;
		}
		return n;
	}
}
