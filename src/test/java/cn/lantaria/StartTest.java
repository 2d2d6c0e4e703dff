/*
 * Starts the app with either a session built from system properties or none. It waits until the
 * monitor map shows at least one marker per vehicle in EXData.shebei_map, prints every marker and
 * the selected vehicle, and opens that vehicle's info window. It then draws the whole window into
 * target/monitor.png. Only when no kind property is given does it compare the result with
 * stubs/server/data.json: each vehicle of the first user's first group must have a marker, the
 * first must be selected, and its bubble must show its name and posinfo.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Vehicle;
import cn.zhejiang116.monitor.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * README 的启动命令: 从登录替身启动应用 (会话来自 -Dkind, -Duid, -Dkey, -Dvid; 默认体验用户),
 * 打印监控地图上的标记与所选车辆, 并把窗口写成 target/monitor.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h760dp")
public class StartTest extends AppTest {

	@Test
	public void startShowsTheSessionsVehiclesOnTheMap() throws Exception {
		// extras stays null unless -Dkind is set, and a null here is what later selects the
		// assertion branch.
		Intent extras = null;
		if (System.getProperty("kind") != null) {
			// uid and vid fall back to 0 when their properties are absent or not decimal numbers,
			// and key may be null.
			extras = session(Integer.getInteger("kind"), Integer.getInteger("uid", 0), System.getProperty("key"),
					Integer.getInteger("vid", 0));
		}
		EXRootActivity root = start(extras);
		AMap aMap = root.jiankongFm.mapView.getMap();
		waitFor(() -> aMap.getMapScreenMarkers().size() >= EXData.shebei_map.size());
		Vehicle selected = root.jiankongFm.selectVehicle;
		for (Marker marker : aMap.getMapScreenMarkers()) {
			System.out.println("marker " + marker.getTitle() + " at " + marker.getPosition().latitude + ","
					+ marker.getPosition().longitude);
		}
		System.out.println("selected vehicle " + selected.getId() + " " + selected.getName());
		// The marker map is keyed by the id as a string, so an Integer id of 101 becomes the key
		// "101".
		Marker selectedMarker = EXData.shebei_marker_map.get(selected.getId() + "");
		selectedMarker.showInfoWindow();
		// The bubble text is read only after the info window has been laid out with a nonzero
		// width.
		waitFor(() -> aMap.getInfoWindowView().getWidth() > 0);
		String bubble = ((TextView) aMap.getInfoWindowView().findViewById(R.id.marker_message))
				.getText().toString();
		System.out.println("bubble:\n" + bubble);
		View window = root.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// FileOutputStream throws FileNotFoundException if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/monitor.png")) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window written to target/monitor.png");

		if (extras == null) {
			// 体验用户: 服务器数据中的车辆都在地图上, 第一辆被选中, 气泡文字来自服务器的值
			JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
			JSONArray vehicles = experienceVehicles(data);
			for (int i = 0; i < vehicles.length(); i++) {
				Marker marker = EXData.shebei_marker_map.get(vehicles.getJSONObject(i).getInt("id") + "");
				assertTrue(aMap.getMapScreenMarkers().contains(marker));
			}
			JSONObject first = vehicles.getJSONObject(0);
			assertEquals(first.getInt("id"), selected.getId().intValue());
			// The expected latitude is the raw lat plus its lat_xz correction, and the tolerance
			// of 1e-5 degrees is about a metre.
			assertEquals(first.getDouble("lat") + first.getDouble("lat_xz"), selectedMarker.getPosition().latitude, 1e-5);
			// Passing bubble as the message prints the actual bubble text when the check fails.
			assertTrue(bubble, bubble.contains(first.getString("name")) && bubble.contains(first.getString("posinfo")));
		}
	}

	/**
	 * Walks users[0].groups[0].vehicles and throws JSONException if any level is missing.
	 */
	static JSONArray experienceVehicles(JSONObject data) throws Exception {
		return data.getJSONArray("users").getJSONObject(0).getJSONArray("groups").getJSONObject(0).getJSONArray("vehicles");
	}
}
