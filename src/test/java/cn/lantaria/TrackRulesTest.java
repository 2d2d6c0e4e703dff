/*
 * Checks the trip and statistics rules by handing a hand-built list of points to
 * TrackActivity.xingShiJiLu and reading back what it stores on GlobalApplication (xcjllist and
 * xctongji). A second test feeds fixed inputs to the DateUtil and HelpUtil conversions used for
 * those statistics, including absent, unparseable and JSON-null values.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lantaria.application.GlobalApplication;
import cn.lantaria.layout.TrackActivity;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.util.DateUtil;
import cn.lantaria.util.HelpUtil;

/** 轨迹回放所依的规则: 行程划分与油耗累计, 以及所用的时间与数值换算. */
@RunWith(RobolectricTestRunner.class)
public class TrackRulesTest {
	/**
	 * JUnit creates a new instance for each test method, so every test starts with an empty list.
	 */
	private final List<Vehicle> list = new ArrayList<Vehicle>();

	private void point(String time, float speed, float total, double oil) {
		Vehicle v = new Vehicle();
		v.setRecvtime("2026-12-15 " + time);
		v.setSpeed(speed);
		v.setTotalDistance(total);
		v.setOil(oil);
		// info holds the time of day, and the trips expected below use these same time strings as
		// their startLoc and endLoc.
		v.setInfo(time);
		list.add(v);
	}

	@Test
	public void tripsSplitAtStopsOverFiveMinutesAndNeedMileage() {
		point("08:00:00", 0, 100, 50);
		point("08:01:00", 30, 101, 49); // 行程 A 从第一个行驶点开始
		point("08:02:00", 30, 102, 48);
		point("08:07:00", 0, 102, 48); // 停了正好 5 分钟: 不断开
		point("08:12:01", 0, 102, 53); // 5 分 01 秒: A 在前一点结束; 小于 10 的油量上升算负油耗
		point("08:13:00", 10, 102, 70); // 加油 (上升 17) 不算; 行程 B
		point("08:14:00", 10, 102.0005f, 69);
		point("08:20:00", 0, 102.0005f, 69); // B 里程 0.0005 > 0.00001: 保留
		point("08:21:00", 20, 103, 68); // 行程 C 到最后一点才结束
		point("08:22:00", 20, 103.0005f, 67);
		point("08:23:00", 20, 103.001f, 66); // C 止于前一点, 里程 0.0005 < 0.001: 不要
		// The activity is only built and never created, so xingShiJiLu runs on the list without
		// any lifecycle callbacks.
		Robolectric.buildActivity(TrackActivity.class).get().xingShiJiLu(list);

		GlobalApplication app = GlobalApplication.getInstance();
		assertEquals(2, app.xcjllist.size());
		assertEquals("08:01:00-08:07:00", trip(app.xcjllist.get(0)));
		assertEquals("08:13:00-08:14:00", trip(app.xcjllist.get(1)));
		// Oil drops are 1 and 1, then a rise of 5 counts as -5, the refuel of 17 is skipped, and
		// four more drops of 1 follow: 1 + 1 - 5 + 1 + 1 + 1 + 1 = 1.
		assertEquals(1 + 1 - 5 + 1 + 1 + 1 + 1, (Double) app.xctongji.get("oildv"), 1e-9);
		// The time runs from the first to the last point, 08:00:00 to 08:23:00, which is 23
		// minutes, even though those points are outside every kept trip.
		assertEquals(23 * 60 * 1000L, app.xctongji.get("timeLength"));
		// Only the seven points with speed above zero are averaged: 140 / 7 = 20.
		assertEquals((30 + 30 + 10 + 10 + 20 + 20 + 20) / 7f, (Float) app.xctongji.get("speed"), 1e-6);
	}

	private static String trip(Map<String, Object> m) {
		return m.get("startLoc") + "-" + m.get("endLoc");
	}

	@Test
	public void timeAndNumberConversionsOfTheStatistics() throws Exception {
		// The range crosses midnight: 23:00:05 to 00:19:06 is 79 min 1 s, or 4,741,000 ms, and an
		// empty start gives 0.
		assertEquals((79 * 60 + 1) * 1000L, DateUtil.datejiandate("2026-12-15 23:00:05", "2026-12-16 00:19:06"));
		assertEquals(0, DateUtil.datejiandate("", "2026-12-16 00:19:06"));
		assertEquals("01:19:01", HelpUtil.formatTime((79 * 60 + 1) * 1000L));
		// 90001 s is 25 h 0 min 1 s, and the hours do not wrap at 24.
		assertEquals("25:00:01", HelpUtil.formatTime(90001 * 1000L));

		Map<String, Object> m = new HashMap<String, Object>();
		m.put("dis", "26.00"); // 报表返回的字符串
		m.put("speed", 40f);
		m.put("timeLength", 4740000L);
		m.put("bad", "x");
		// The value is parsed from a string or a Float alike, giving null when the key is absent
		// or the text cannot be parsed, while convertMapDoubleKey gives 0 for an absent key.
		assertEquals(26.0, HelpUtil.convertMapDouble2Key(m, "dis"), 0);
		assertEquals(40.0, HelpUtil.convertMapDouble2Key(m, "speed"), 0);
		assertNull(HelpUtil.convertMapDouble2Key(m, "bad"));
		assertNull(HelpUtil.convertMapDouble2Key(m, "oildv"));
		assertEquals(0, HelpUtil.convertMapDoubleKey(m, "oildv"), 0);
		assertEquals(4740000L, HelpUtil.convertMapLongKey(m, "timeLength"));
		assertEquals(0, HelpUtil.convertMapLongKey(m, "none"));
		// 3.12 × 7.5 = 23.4, which is padded to two decimals, and 2/3 rounds up to 0.67.
		assertEquals("23.40", HelpUtil.convertDoubleFix(3.12 * 7.5, 2));
		assertEquals("0.67", HelpUtil.convertDoubleFix(2 / 3.0, 2));

		JSONObject js = new JSONObject("{\"stopAlarmTime\":20,\"oil1\":1.5,\"oil2\":null}");
		// The default of 30 applies only when the key is absent, while a JSON null yields null
		// from convertDoubleKey.
		assertEquals(20, HelpUtil.convertIntKey(js, "stopAlarmTime", 30));
		assertEquals(30, HelpUtil.convertIntKey(new JSONObject(), "stopAlarmTime", 30));
		assertEquals(1.5, HelpUtil.convertDoubleKey(js, "oil1"), 0);
		assertNull(HelpUtil.convertDoubleKey(js, "oil2"));
		// Text that is not JSON yields null rather than an exception.
		assertNull(HelpUtil.getJSONObject("<html>"));
	}
}
