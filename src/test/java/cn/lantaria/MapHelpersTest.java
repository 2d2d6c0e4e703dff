package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.view.Display;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.map.NBAPIService;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.MarkerGroup;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.VhcPhoto;
import cn.lantaria.tool.map.EXBaiduMapTool;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.util.AttrToEnglish;
import cn.lantaria.util.MapAbout;
import cn.lantaria.util.QueRen;
import cn.lantaria.util.UtilData;
import cn.zhejiang116.monitor.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/** 没有调用者的地图辅助调用: NBAPIService, MapAbout, EXMapTool 的规则, 图标规则, QueRen. */
@RunWith(RobolectricTestRunner.class)
public class MapHelpersTest extends AppTest {

	/** 记下加载的每段 JavaScript 的 WebView (地图页). */
	static class Page extends WebView {
		final List<String> js = new ArrayList<String>();

		Page(Context c) {
			super(c);
		}

		@Override
		public void loadUrl(String url) {
			js.add(url);
		}
	}

	private Activity act;

	@Before
	public void openActivity() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private Page page() {
		Page p = new Page(act);
		act.setContentView(p);
		return p;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	interface Item<T> {
		T read(JSONObject group, JSONObject item) throws Exception;
	}

	/** 服务器数据中该用户各分组的条目, 由应用的解析读入. */
	static <T> List<T> read(int uid, String groups, String items, Item<T> item) throws Exception {
		String s = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
		JSONArray gs = new JSONObject(s).getJSONArray("users").getJSONObject(uid).getJSONArray(groups);
		List<T> out = new ArrayList<T>();
		for (int i = 0; i < gs.length(); i++) {
			JSONArray xs = gs.getJSONObject(i).getJSONArray(items);
			for (int j = 0; j < xs.length(); j++) {
				out.add(item.read(gs.getJSONObject(i), xs.getJSONObject(j)));
			}
		}
		return out;
	}

	static List<Vehicle> vehicles(int uid) throws Exception {
		return read(uid, "groups", "vehicles", (g, v) -> {
			Group group = new Group();
			group.setName(g.getString("name"));
			return EXData.jsonObjToVhc(v, group);
		});
	}

	static List<MapMarker> markers(int uid) throws Exception {
		return read(uid, "markerGroups", "markers", (g, m) -> {
			MarkerGroup group = new MarkerGroup();
			group.setId(g.getInt("id"));
			return EXData.markerJsonToObj(m, group);
		});
	}

	/** 一段 "javascript:f(a,b,...)" 的参数, 去掉引号. */
	private static String[] args(String js) {
		String[] a = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')).split(",");
		for (int i = 0; i < a.length; i++) {
			a[i] = a[i].trim().replace("\"", "");
		}
		return a;
	}

	private static void assertPan(String js, double lat, double lng) {
		assertTrue(js, js.startsWith("javascript:panToPoint("));
		assertEquals(lat, Double.parseDouble(args(js)[0]), 1e-4);
		assertEquals(lng, Double.parseDouble(args(js)[1]), 1e-4);
	}

	/** addBeforeRemove(...) 的一辆车: 图标, 纠偏后的位置, 名称, 位置文字, 温度, 状态, 方向. */
	private void assertOverlay(String js, String fn, Vehicle v, String info, String temp, String state) {
		String[] a = args(js);
		assertTrue(js, js.startsWith("javascript:" + fn + "("));
		assertEquals("file:///android_asset/pic/" + EXMapTool.getDrawableName(v) + ".gif", a[0]);
		assertEquals(v.getLat() + v.getLat_xz(), Double.parseDouble(a[1]), 1e-4);
		assertEquals(v.getLng() + v.getLng_xz(), Double.parseDouble(a[2]), 1e-4);
		assertEquals(v.getId() + "|" + v.getName() + "|" + info + "|" + v.getRecvtime() + "|" + temp + "|" + state + "|"
				+ UtilData.discriptionToString(v.getDirect()), a[3] + "|" + a[4] + "|" + a[5] + "|" + a[6] + "|" + a[9]
				+ "|" + a[10] + "|" + a[11]);
	}

	@Test
	public void nbapiMarkerPhotoAndPanCallsLoadTheMapPagesJavaScript() throws Exception {
		Page page = page();
		List<MapMarker> ms = markers(1);
		MapMarker mk = ms.get(0);
		NBAPIService.addAllMarkers(ms, page);
		for (int i = 0; i < ms.size(); i++) {
			MapMarker m = ms.get(i);
			assertEquals("javascript:addMarker(\"" + m.getIcon() + "\"," + m.getLat() + "," + m.getLng() + "," + m.getId()
					+ ",\"" + m.getName() + "\",\"" + m.getRemark() + "\")", page.js.get(i));
		}
		// jsString: 引号, 尖括号, 换行转义为 unicode
		mk.setName("仓\"<1>");
		mk.setRemark("a'b\n");
		NBAPIService.addMarkerByid(mk, page);
		assertEquals("javascript:addMarker(\"flag\"," + mk.getLat() + "," + mk.getLng() + "," + mk.getId()
				+ ",\"仓\\u0022\\u003c1\\u003e\",\"a\\u0027b\\u000a\"," + mk.getGid() + ")", page.js.get(ms.size()));

		VhcPhoto photo = new VhcPhoto();
		photo.setId(7);
		photo.setLat(30.25);
		photo.setLng(120.5);
		photo.setCreatetime(new Date());
		photo.setSubpath("p/7.jpg");
		photo.setPosinfo("萧山区");
		NBAPIService.addPhotoMarker(photo, page);
		assertEquals("javascript:addPhotoMarker(\"p/7.jpg\",30.25,120.5,7,\"" + UtilData.df.format(photo.getCreatetime())
				+ "\",\"萧山区\")", page.js.get(ms.size() + 1));

		page.js.clear();
		NBAPIService.animate(page, 30.25f, 120.5f);
		NBAPIService.animate(page, 0f, 120.5f); // 0 为没有定位: 不动
		idle();
		assertEquals(2, page.js.size());
		assertPan(page.js.get(0), 30.25, 120.5);
		assertEquals("javascript:setZoom(13)", page.js.get(1));
	}

	@Test
	public void nbapiOverlaysCarryCorrectedPositionsIconsAndEnglishStates() throws Exception {
		Page page = page();
		List<Vehicle> vs = vehicles(1);
		vs.get(0).setInfo("");
		vs.get(1).setTemp(127f);
		NBAPIService.addOverlay(act, page, vs);
		idle();
		assertEquals(vs.size(), page.js.size());
		for (int i = 0; i < vs.size(); i++) {
			Vehicle v = vs.get(i);
			assertOverlay(page.js.get(i), "addBeforeRemove", v, i == 0 ? act.getString(R.string.noLocationInfo) : v.getInfo(),
					i == 1 ? "0.0" : v.getTemp() + "", AttrToEnglish.stateReplace(v.getState()));
		}
		// 只画所给 id 的车, 随后移到它; 没有该 id 时什么也不加载
		page.js.clear();
		Vehicle v = vs.get(3);
		NBAPIService.addOverlayById(act, page, vs, v.getId());
		NBAPIService.addOverlayById(act, page, vs, 9999);
		idle();
		assertEquals(2, page.js.size());
		assertOverlay(page.js.get(0), "addBeforeRemove", v, v.getInfo(), v.getTemp() + "", AttrToEnglish.stateReplace(v.getState()));
		assertPan(page.js.get(1), v.getLat() + v.getLat_xz(), v.getLng() + v.getLng_xz());

		NBAPIService.setGpsMobileService(act);
		Vehicle p = vs.get(4);
		String msg = NBAPIService.getMapVhcShowmsg(p);
		assertTrue(msg, msg.startsWith(act.getString(R.string.time) + p.getRecvtime() + "\n"));
		assertTrue(msg, msg.contains(act.getString(R.string.state) + AttrToEnglish.stateReplace(p.getState()) + "\n"));
		assertTrue(msg, msg.endsWith(act.getString(R.string.position) + p.getInfo()));
	}

	@Test
	public void nbapiTaiwanStatesAreTraditional() throws Exception {
		Locale.setDefault(Locale.TAIWAN);
		try {
			Page page = page();
			List<Vehicle> vs = vehicles(1);
			NBAPIService.addOverlayNoName(act, page, vs);
			idle();
			assertEquals(vs.size(), page.js.size());
			for (int i = 0; i < vs.size(); i++) {
				Vehicle v = vs.get(i);
				assertOverlay(page.js.get(i), "addBeforeRemoveNoName", v, v.getInfo(), v.getTemp() + "",
						AttrToEnglish.stateReplaceTw(v.getState()));
			}
			NBAPIService.setGpsMobileService(act);
			String msg = NBAPIService.getMapVhcShowmsg(vs.get(4));
			assertTrue(msg, msg.contains(AttrToEnglish.stateReplaceTw(vs.get(4).getState())));
		} finally {
			Locale.setDefault(Locale.US);
		}
	}

	@Test
	public void nbapiQueryGetsTheServersAnswerToThePlaceholderKey() throws Exception {
		NBAPIService.url = "http://127.0.0.1:89/gpsonline/";
		int uid = EXData.uid;
		EXData.uid = 1;
		try {
			// 发出的 key 是隐藏的占位 YOUR_NBAPI_KEY: 服务器拒绝, query 原样交回其回答
			assertFalse(new JSONObject(NBAPIService.query("k1secret", 1)).getBoolean("success"));
		} finally {
			EXData.uid = uid;
		}
	}

	@Test
	public void nbapiParseXmlFeedsTheHandlerWithoutExternalEntities() throws Exception {
		File secret = File.createTempFile("secret", ".txt");
		secret.deleteOnExit();
		Files.write(secret.toPath(), "SECRET".getBytes(StandardCharsets.UTF_8));
		final StringBuilder seen = new StringBuilder();
		NBAPIService.parseXML("<!DOCTYPE t [<!ENTITY x SYSTEM \"" + secret.toURI() + "\">]><t><v id=\"101\">A&x;</v></t>",
				new DefaultHandler() {
					@Override
					public void startElement(String uri, String local, String qName, Attributes atts) {
						seen.append("<" + qName + atts.getValue("id"));
					}

					@Override
					public void characters(char[] ch, int start, int length) {
						seen.append(ch, start, length);
					}
				});
		assertEquals("<tnull<v101A", seen.toString());
	}

	@Test
	public void iconRulesOfTheThreeHelpers() throws Exception {
		// EXMapTool 与 EXBaiduMapTool 共有的规则: 状态文字 -> 图标状态 -> 图标名 (每个都有图)
		Object[][] words = { { "不在线", 0f, 5 }, { "掉线", 0f, 5 }, { "不在线,超速报警", 90f, 5 }, { "停车超时", 0f, 6 },
				{ "超速报警", 95f, 3 }, { "断电报警", 0f, 2 }, { "行驶", 40f, 0 }, { "停车", 0.5f, 1 }, { null, 0.6f, 0 } };
		for (Object[] w : words) {
			assertEquals(w[0] + "", w[2], EXMapTool.getIconState((String) w[0], (Float) w[1]));
			assertEquals(w[0] + "", w[2], EXBaiduMapTool.getIconState((String) w[0], (Float) w[1]));
		}
		String[] colours = { "green", "red", "yellow", "pink", "blue", "gray", "", "red" };
		for (int dir = 0; dir < 360; dir++) {
			for (int s = 0; s < colours.length; s++) {
				String want = s == 6 ? "stopalarm" : colours[s] + "_" + dir / 45 * 45;
				assertEquals(want, EXMapTool.getVhcIcon(s, dir, true));
				assertEquals(want, EXBaiduMapTool.getVhcIcon(s, dir, true));
				assertEquals("gray_" + dir / 45 * 45, EXMapTool.getVhcIcon(s, dir, false));
				assertEquals("gray_" + dir / 45 * 45, EXBaiduMapTool.getVhcIcon(s, dir, false));
				assertNotEquals(want, 0, act.getResources().getIdentifier(want, "drawable", act.getPackageName()));
			}
		}
		assertEquals("red_90", EXMapTool.getVhcIcon(203, 100, true));
		assertEquals("red_90", EXBaiduMapTool.getVhcIcon(203, 100, true));
		// 有效定位按状态; 无效定位在线为 av_0, 离线仍按状态; 缺 av 为 gray_0
		Vehicle v = vehicles(1).get(3);
		String[] names = { "pink_0", "av_0", "gray_225", "gray_0" };
		Integer[] avs = { 1, 0, 0, null };
		for (int i = 0; i < names.length; i++) {
			v.setAv(avs[i]);
			v.setOnline(i < 2);
			v.setDirect(i == 2 ? 250 : 15);
			assertEquals(names[i], EXMapTool.getDrawableName(v));
			assertEquals(names[i], EXBaiduMapTool.getDrawableName(v));
		}

		// NBAPIService 的规则: 词在文字中任何处 (服务器的状态以它开头), 10 分钟前的定位为 10
		Object[][] nb = { { "不在线", 0f, 2 }, { "已掉线", 0f, 2 }, { "不在线,停车超时", 0f, 5 }, { "停车超时", 0f, 4 },
				{ "超速报警", 95f, 3 }, { "车辆行驶", 40f, 0 }, { "车辆停车", 0.5f, 1 }, { null, 0.6f, 0 } };
		for (Object[] w : nb) {
			assertEquals(w[0] + "", w[2], NBAPIService.getIconState((String) w[0], (Float) w[1], new Date()));
		}
		assertEquals(10, NBAPIService.getIconState("车辆行驶", 40f, new Date(System.currentTimeMillis() - 11 * 60000)));
		String[] nbIcons = { "green_90", "red_90", "yellow_90", "pink_90", "blue_90", "gray_90", "stopalarm", "gray_90" };
		for (int s = 0; s < nbIcons.length; s++) {
			assertEquals(nbIcons[s], NBAPIService.getVhcIcon(s == 7 ? 10 : s, 90));
		}
		assertEquals("gray_45", NBAPIService.getVhcIcon(203, 45));
		assertEquals(315, NBAPIService.getDiscriptionInt(359));
	}

	@Test
	public void missingTimeInfoTemperatureOrPositionDoNotBreakTheTextsOverlaysOrPath() throws Exception {
		NBAPIService.setGpsMobileService(act);
		List<Vehicle> vs = vehicles(1);
		Vehicle v = vs.get(0);
		v.setRecvtime(null);
		v.setTemp(null);
		String noTime = act.getString(R.string.time) + act.getString(R.string.noTimeInfo) + "\n";
		assertTrue(EXMapTool.getMapVhcShowmsg(act, v).startsWith(noTime));
		v.setLat(null);
		assertTrue(EXBaiduMapTool.getMapVhcShowmsg(act, v).startsWith(noTime));
		assertTrue(EXBaiduMapTool.getMapVhcShowmsg(act, v).contains(act.getString(R.string.gpsnot)));
		v.setInfo(null);
		String msg = NBAPIService.getMapVhcShowmsg(v);
		assertTrue(msg, msg.startsWith(noTime) && msg.endsWith(act.getString(R.string.noPosInfo)));
		v.setRecvtime("12:0"); // 不足四个字的时间照样显示
		assertTrue(NBAPIService.getMapVhcShowmsg(v).startsWith(act.getString(R.string.time) + "12:0\n"));
		// 没有温度的车照样画上 (温度 0), 没有位置的车不进轨迹线
		v.setLat(vs.get(1).getLat());
		Page page = page();
		NBAPIService.addOverlay(act, page, vs);
		NBAPIService.addOverlayNoName(act, page, vs);
		NBAPIService.addOverlayById(act, page, vs, v.getId());
		idle();
		assertEquals(2 * vs.size() + 2, page.js.size());
		assertEquals("0.0", args(page.js.get(0))[9]);
		page.js.clear();
		v.setLat(null);
		MapAbout.showLine(vs, page);
		idle();
		assertEquals(vs.size() + 1, page.js.size()); // 一次移图, 其余各车一段 addPath, 加 showPath
	}

	@Test
	public void exMapToolBubbleTextBranches() throws Exception {
		int uid = EXData.uid, kind = EXData.kind;
		EXData.uid = 990; // 本测试自己的设置行
		EXData.kind = 0;
		try {
			Vehicle v = vehicles(1).get(1);
			String temp = act.getString(R.string.temp), gps = act.getString(R.string.gpsstate);
			String msg = EXMapTool.getMapVhcShowmsg(act, v);
			assertTrue(msg, msg.startsWith(act.getString(R.string.time) + v.getRecvtime() + "\n"
					+ act.getString(R.string.state) + AttrToEnglish.stateReplace(v.getState()) + "\n"));
			assertTrue(msg, msg.contains(gps + act.getString(R.string.gpseffective) + "  " + temp + v.getTemp() + "  /"
					+ v.getTemp1() + " /无/无/无\n" + act.getString(R.string.dayMileage) + v.getDistance()));
			v.setTemp(127f);
			v.setTemp1("");
			v.setTemp3("3");
			v.setAv(0);
			msg = EXMapTool.getMapVhcShowmsg(act, v);
			assertTrue(msg, msg.contains(gps + act.getString(R.string.gpsinvalid) + "  " + temp + "0.0  /无/无/3/无\n"));
			v.setTemp3(null);
			assertTrue(EXMapTool.getMapVhcShowmsg(act, v).contains(temp + "0.0  \n"));

			UserSettingDB db = UserSettingDB.getInstance(act);
			UserSetting s = db.findUserSettingByUVId(990, 0);
			s.setShebeiid(1);
			s.setSim(1);
			s.setShebeitime(1);
			s.setState(1);
			s.setOil(1);
			s.setTemp(1);
			s.setMil(1);
			for (String c : "shebeiid sim shebeitime state oil temp mil".split(" ")) {
				db.updateUserSetting(s, c);
			}
			msg = EXMapTool.getMapVhcShowmsg(act, v);
			// 车速显示而油量隐藏时补一个换行; 温度隐藏时定位行自带换行
			assertTrue(msg, msg.startsWith(act.getString(R.string.speed) + v.getSpeed() + "   \n" + gps
					+ act.getString(R.string.gpsinvalid) + "  \n" + act.getString(R.string.latlng)));
			String snippet = EXMapTool.addVhcMarker(act, null, v, true).getSnippet();
			assertFalse(snippet, snippet.contains(v.getGprs()) || snippet.contains(v.getMobile()));
			assertTrue(snippet, snippet.endsWith(msg));
		} finally {
			EXData.uid = uid;
			EXData.kind = kind;
		}
	}

	@Test
	public void exMapToolTrackingAndPhotoMarkers() throws Exception {
		Vehicle v = vehicles(1).get(0);
		MarkerOptions z = EXMapTool.addZhuiZongMarker(act, null, v, true);
		assertEquals(v.getName() + "  [" + v.getGprs() + "] \n" + act.getString(R.string.group) + ":" + v.getGname() + " \n",
				z.getTitle());
		assertEquals(EXMapTool.getMapVhcShowmsg(act, v), z.getSnippet());
		assertEquals(v.getLat() + v.getLat_xz(), z.getPosition().latitude, 1e-5);

		VhcPhoto photo = new VhcPhoto();
		photo.setCreatetime(new Date());
		photo.setStates("0123456789abcdefghijKLMNOPQRSTUVWXYZ");
		photo.setPosinfo("杭州市萧山区市心路");
		MarkerOptions o = EXMapTool.addPhotoMarker(act, null, photo);
		assertEquals(UtilData.df.format(photo.getCreatetime()), o.getTitle());
		// 一次折行, 在第 20 个字之后, 不丢字
		assertEquals(photo.getStates() + photo.getPosinfo(), o.getSnippet().replace("\n", ""));
		assertEquals(20, o.getSnippet().indexOf('\n'));
	}

	@Test
	public void mapAboutPansTheWebMapAndMovesTheMapView() throws Exception {
		Page page = page();
		List<Vehicle> vs = vehicles(1);
		List<MapMarker> ms = markers(1);
		MapAbout.animateTo(act, page, vs, vs.get(2).getId());
		MapAbout.animateTo(act, page, vs.get(3));
		MapAbout.animateToMarker(page, ms, ms.get(1).getId());
		MapAbout.showLine(vs, page);
		idle();
		assertPan(page.js.get(0), vs.get(2).getLat() + vs.get(2).getLat_xz(), vs.get(2).getLng() + vs.get(2).getLng_xz());
		assertPan(page.js.get(1), vs.get(3).getLat() + vs.get(3).getLat_xz(), vs.get(3).getLng() + vs.get(3).getLng_xz());
		assertPan(page.js.get(2), ms.get(1).getLat(), ms.get(1).getLng());
		// showLine: 第二个点上移图 (直接加载), 每个点一段 addPath, 最后 showPath
		assertPan(page.js.get(3), vs.get(1).getLat() + vs.get(1).getLat_xz(), vs.get(1).getLng() + vs.get(1).getLng_xz());
		for (int i = 0; i < vs.size(); i++) {
			String js = page.js.get(4 + i);
			assertTrue(js, js.startsWith("javascript:addPath("));
			assertEquals(vs.get(i).getLat() + vs.get(i).getLat_xz(), Double.parseDouble(args(js)[0]), 1e-4);
		}
		assertEquals("javascript:showPath()", page.js.get(4 + vs.size()));

		MapView mapView = new MapView(act);
		MapAbout.animateToMarker(mapView, ms, ms.get(2).getId());
		LatLng target = mapView.getMap().getCameraPosition().target;
		assertEquals(ms.get(2).getLat(), target.latitude, 1e-9);
		assertEquals(ms.get(2).getLng(), target.longitude, 1e-9);
	}

	private static Vehicle at(LatLng p) {
		Vehicle v = new Vehicle();
		v.setLat((float) p.latitude);
		v.setLng((float) p.longitude);
		return v;
	}

	@Test
	public void mapAboutTellsWhatIsOnTheVisibleMap() throws Exception {
		MapView mapView = new MapView(act);
		act.setContentView(mapView);
		waitFor(() -> mapView.getWidth() > 0);
		AMap aMap = mapView.getMap();
		Display d = act.getWindowManager().getDefaultDisplay();
		int w = d.getWidth(), h = d.getHeight();
		Projection p = aMap.getProjection();
		LatLng centre = p.fromScreenLocation(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
		assertTrue(MapAbout.inIsTrue(act, aMap, at(centre)));
		for (Point out : new Point[] { new Point(-20, h / 2), new Point(w + 20, h / 2), new Point(w / 2, -20),
				new Point(w / 2, h + 20) }) {
			assertFalse(out.toString(), MapAbout.inIsTrue(act, aMap, at(p.fromScreenLocation(out))));
		}
		LatLng west = p.fromScreenLocation(new Point(-20, mapView.getHeight() / 2));
		assertTrue(MapAbout.isOnMapCircle(aMap, aMap.addMarker(new MarkerOptions().position(centre))));
		assertFalse(MapAbout.isOnMapCircle(aMap, aMap.addMarker(new MarkerOptions().position(west))));
		assertTrue(MapAbout.isOnMapCircle(aMap, at(centre)) && MapAbout.isVhcOnMapCircle(aMap, at(centre)));
		assertFalse(MapAbout.isOnMapCircle(aMap, at(west)) || MapAbout.isVhcOnMapCircle(aMap, at(west)));
	}

	@Test
	public void querenShowsTheExitDialogCancelClosesItAndOkExits() {
		UtilData.isDialogShowed = true;
		QueRen.queren(act);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(act.getString(R.string.exit), ((TextView) dlg.findViewById(R.id.show_message_name)).getText().toString());
		assertEquals(act.getString(R.string.isexit),
				((TextView) dlg.findViewById(R.id.show_message_content)).getText().toString());
		dlg.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dlg.isShowing());
		assertFalse(UtilData.isDialogShowed);
		assertEquals(0, QueRen.queren(act));
		dlg = ShadowAlertDialog.getLatestAlertDialog();
		dlg.findViewById(R.id.btn_ok).performClick();
		assertFalse(dlg.isShowing());
		assertTrue(act.isFinishing());
		assertEquals(0, QueRen.queren(act)); // 返回时还没有选择, 不是上一次的
	}
}
