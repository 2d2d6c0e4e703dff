/*
 * Checks EXBaiduMapTool's coordinate conversions and screen offsets. It also checks the titles,
 * positions and icons of the markers the tool builds for vehicles, tracks, saved markers and
 * photos. Each icon is checked by sampling one pixel and comparing it, channel by channel, with
 * the drawable the code should use. The NATIVE graphics mode makes bitmaps really drawn, so the
 * pixels are real. The vehicles and markers come from MapHelpersTest.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.VhcPhoto;
import cn.lantaria.tool.map.EXBaiduMapTool;
import cn.lantaria.util.UtilData;
import cn.zhejiang116.monitor.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/** EXBaiduMapTool 在百度地图替身上 (图标颜色要真实绘制: NATIVE). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaiduMapToolTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** 图片左半中间的颜色 (图标的主色); 名称隐藏时图标只有图片. */
	private static int colour(Bitmap b) {
		// Samples the pixel at a quarter of the width and half the height. For a 40 × 20 icon that
		// is (10, 10).
		return b.getPixel(b.getWidth() / 4, b.getHeight() / 2);
	}

	private static int centre(BitmapDescriptor icon) {
		return colour(icon.getBitmap());
	}

	private int art(String name) {
		// Resolves the drawable by its name in this app's package and decodes it.
		return colour(BitmapFactory.decodeResource(app.getResources(),
				app.getResources().getIdentifier(name, "drawable", app.getPackageName())));
	}

	/** 同一颜色 (不透明的图按 RGB_565 存, 各分量差一点). */
	private void assertArt(String name, BitmapDescriptor icon) {
		int a = art(name), b = centre(icon);
		// Compares the blue, green, red and alpha bytes in turn with a tolerance of 8. RGB_565
		// keeps 5 bits of red and blue, losing up to 7 levels, and 6 bits of green, losing up to
		// 3.
		for (int shift = 0; shift < 32; shift += 8) {
			assertEquals(name, (a >> shift) & 0xff, (b >> shift) & 0xff, 8);
		}
	}

	private static void assertAt(LatLng want, LatLng p) {
		assertEquals(want.latitude, p.latitude, 1e-9);
		assertEquals(want.longitude, p.longitude, 1e-9);
	}

	@Test
	public void conversionsRoundTripAndScreenShift() {
		LatLng bd = EXBaiduMapTool.Convert_GCJ02_To_BD09(30.25483, 120.37893);
		// Both axes must move by more than 0.003 degrees, so a conversion that returned its input
		// would fail.
		assertTrue(Math.abs(bd.latitude - 30.25483) > 0.003 && Math.abs(bd.longitude - 120.37893) > 0.003);
		LatLng back = EXBaiduMapTool.Convert_BD09_To_GCJ02(bd.latitude, bd.longitude);
		// Converting back must land within 1e-5 degrees of the starting point.
		assertEquals(30.25483, back.latitude, 1e-5);
		assertEquals(120.37893, back.longitude, 1e-5);

		BaiduMap map = new MapView(app).getMap();
		Point a = map.getProjection().toScreenLocation(bd);
		Point b = map.getProjection().toScreenLocation(EXBaiduMapTool.ConvertLatLng(map, bd, 10, 20));
		// ConvertLatLng moves the point 10 pixels left and 20 pixels down on the screen.
		assertEquals(new Point(a.x - 10, a.y + 20), b);
	}

	@Test
	public void markersCarryTitlesPositionsAndIcons() throws Exception {
		Vehicle v = MapHelpersTest.vehicles(1).get(3);
		// Vehicle markers sit at the raw position plus its lat_xz/lng_xz correction, converted to
		// BD09.
		LatLng bd = EXBaiduMapTool.Convert_GCJ02_To_BD09((double) v.getLat() + v.getLat_xz(), (double) v.getLng() + v.getLng_xz());
		String msg = EXBaiduMapTool.getMapVhcShowmsg(app, v);
		MarkerOptions o = EXBaiduMapTool.addVhcMarker(app, v, false);
		// A vehicle title starts with "s" and the id before the ampersand. Name, gprs, group, sim
		// and the bubble message follow.
		assertEquals("s" + v.getId() + "&" + v.getName() + "  [" + v.getGprs() + "]\n" + app.getString(R.string.group) + ":"
				+ v.getGname() + "  sim:" + v.getMobile() + "\n" + msg, o.getTitle());
		assertAt(bd, o.getPosition());
		assertArt(EXBaiduMapTool.getDrawableName(v), o.getIcon());
		// Passing true widens the icon bitmap beyond the image-only icon.
		assertTrue(EXBaiduMapTool.addVhcMarker(app, v, true).getIcon().getBitmap().getWidth() > o.getIcon().getBitmap().getWidth());

		// A follow marker uses the prefix "z", has no group or sim line, and shows the
		// history_point image.
		o = EXBaiduMapTool.addZhuiZongMarker(app, v, true);
		assertEquals("z" + v.getName() + "  [" + v.getGprs() + "]\n" + msg, o.getTitle());
		assertAt(bd, o.getPosition());
		assertArt("history_point", o.getIcon());

		// 轨迹标记: 不换算坐标, 按类型取图标, 加到地图上
		BaiduMap map = new MapView(app).getMap();
		// Expected icon for track types 0 to 5: the vehicle's own icon for 0 and 4, the start and
		// end images for 1 and 2, the blue history point for 3, and gray_0 for 5.
		String[] icons = { EXBaiduMapTool.getDrawableName(v), "marker_start", "marker_end", "history_point_blue",
				EXBaiduMapTool.getDrawableName(v), "gray_0" };
		for (int type = 0; type < icons.length; type++) {
			Marker m = EXBaiduMapTool.addTrackVhcMarker(app, map, v, false, type);
			assertArt(icons[type], m.getIcon());
			assertEquals(v.getName() + "\n" + msg, m.getTitle());
			// The latitude is compared unconverted, which shows that track markers keep raw
			// coordinates.
			assertEquals((double) v.getLat() + v.getLat_xz(), m.getPosition().latitude, 1e-9);
			assertTrue(map.getOverlays().contains(m));
		}

		MapMarker mk = MapHelpersTest.markers(1).get(0);
		Marker m = EXBaiduMapTool.addMarkerForMarker(app, map, mk);
		// A saved-marker title uses the prefix "m" and the id, followed by name, coordinate and
		// remark lines.
		assertEquals("m" + mk.getId() + "&" + app.getString(R.string.MarkerName) + ":" + mk.getName() + "\n"
				+ app.getString(R.string.latlng) + mk.getLat() + "," + mk.getLng() + "\n" + app.getString(R.string.MarkerRemark)
				+ ":" + mk.getRemark(), m.getTitle());
		assertAt(EXBaiduMapTool.Convert_GCJ02_To_BD09(mk.getLat(), mk.getLng()), m.getPosition());
		assertTrue(map.getOverlays().contains(m));

		VhcPhoto photo = new VhcPhoto();
		photo.setCreatetime(new Date());
		// 36 characters, enough to force a wrap.
		photo.setStates("0123456789abcdefghijKLMNOPQRSTUVWXYZ");
		photo.setPosinfo("杭州市萧山区市心路");
		String[] lines = EXBaiduMapTool.addPhotoMarker(app, photo).getTitle().split("\n");
		// 状态在第 20 个字之后折行, 第 21 个字留着
		assertEquals(UtilData.df.format(photo.getCreatetime()), lines[0]);
		// The second line holds the first 20 characters and the third the other 16. The
		// nine-character address stays on one line.
		assertEquals(20, lines[1].length());
		assertEquals(photo.getStates(), lines[1] + lines[2]);
		assertEquals(photo.getPosinfo(), lines[3]);
	}

	@Test
	public void bubbleTextBranches() throws Exception {
		Vehicle v = MapHelpersTest.vehicles(1).get(1);
		String gps = app.getString(R.string.gpsstate), temp = app.getString(R.string.temp);
		String msg = EXBaiduMapTool.getMapVhcShowmsg(app, v);
		// 状态照原文; 两路油量为 0 时显示 (p1/p2)
		assertTrue(msg, msg.startsWith(app.getString(R.string.time) + v.getRecvtime() + "\n" + app.getString(R.string.state)
				+ v.getState() + "\n"));
		assertTrue(msg, msg.contains("(" + v.getOilMN1().intValue() + "/" + v.getOilMN2().intValue() + ") \n" + gps
				+ app.getString(R.string.gpseffective) + "  " + temp + v.getTemp() + "  /" + v.getTemp1() + " /无/无/无\n"));
		// A blank time, av 0, temperature 127 and an empty temp1 switch the bubble to its no-time
		// and GPS-invalid branches. The temperature of 127 then shows as 0.0, with nothing after
		// it.
		v.setRecvtime("");
		v.setAv(0);
		v.setTemp(127f);
		v.setTemp1("");
		msg = EXBaiduMapTool.getMapVhcShowmsg(app, v);
		assertTrue(msg, msg.startsWith(app.getString(R.string.time) + app.getString(R.string.noTimeInfo) + "\n"));
		assertTrue(msg, msg.contains(gps + app.getString(R.string.gpsinvalid) + "  " + temp + "0.0  \n"));
		// Zero coordinates report no GPS position at all, even though av is also 0.
		v.setLat(0f);
		v.setLng(0f);
		assertTrue(EXBaiduMapTool.getMapVhcShowmsg(app, v).contains(gps + app.getString(R.string.gpsnot)));
	}
}
