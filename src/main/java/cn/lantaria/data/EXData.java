/*
 * Keeps the session and all cached map data in static fields shared by every screen, and converts
 * server JSON into Vehicle and MapMarker objects. fill reads a vehicle's identity fields and hands
 * position and state to fillPoint, which track points reuse. Group-tree vehicles are always new
 * objects, while refresh results are merged into shebei_map by id.
 */
package cn.lantaria.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.MarkerGroup;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.util.HelpUtil;

/**
 * 会话与缓存数据。kind: -1 体验用户, 0 用户登录 (uid, key), 1 设备登录 (vid, key)。
 */
public class EXData {
	public static int kind = -1;
	public static int uid;
	public static int vid;
	/**
	 * kind and key default to the experience session until EXLoginActivity overwrites them.
	 */
	public static String key = "experience";
	public static String sip;
	public static int version = 2;
	public static long timestamp;
	public static String visualvids = "";
	public static Vehicle currvhc;
	public static LatLng dangqianLatLng;
	public static int stopAlarmTime;

	public static Map<String, Vehicle> shebei_map = new HashMap<String, Vehicle>();
	public static Map<String, Marker> shebei_marker_map = new HashMap<String, Marker>();
	public static List<Integer> shebeiId_list = new ArrayList<Integer>();
	public static List<Group> shebei_tree_data = new ArrayList<Group>();
	public static List<MarkerGroup> biaozhu_tree_data = new ArrayList<MarkerGroup>();
	public static Map<String, MapMarker> biaozhu_map = new HashMap<String, MapMarker>();
	public static Map<String, Marker> biaozhu_marker_map = new HashMap<String, Marker>();
	public static Map<String, Marker> guiji_marker_map = new HashMap<String, Marker>();

	/** 分组树中的车辆，gname 为所在分组名。 */
	public static Vehicle jsonObjToVhc(JSONObject obj, Group group) throws JSONException {
		Vehicle vhc = new Vehicle();
		fill(obj, vhc);
		vhc.setGname(group.getName());
		return vhc;
	}

	/** 范围刷新的车辆：更新 shebei_map 中同 id 的车辆（保留其 gname），没有则加入。 */
	public static Vehicle jsonObjToVhcByKind(JSONObject obj, int kind) throws JSONException {
		// Map keys are the id as a string; for example, id 12 is stored under "12".
		String id = obj.getInt("id") + "";
		Vehicle vhc = shebei_map.get(id);
		if (vhc == null) {
			vhc = new Vehicle();
			shebei_map.put(id, vhc);
		}
		// fill sets no gname, so a vehicle already in the map keeps its group name and a new one
		// has none.
		fill(obj, vhc);
		return vhc;
	}

	private static void fill(JSONObject obj, Vehicle vhc) throws JSONException {
		vhc.setId(obj.getInt("id"));
		vhc.setName(obj.getString("name"));
		// Missing opt fields become empty strings. The get reads throw JSONException when their
		// key is absent, which aborts the whole conversion.
		vhc.setGprs(obj.optString("gprs", ""));
		vhc.setMobile(obj.optString("mobile", ""));
		vhc.setMobileId(obj.getInt("mobileId"));
		vhc.setPhone(obj.optString("phone", ""));
		vhc.setAv(obj.getInt("av"));
		vhc.setOnline(obj.getBoolean("online"));
		fillPoint(obj, vhc);
		vhc.setTemp1(obj.optString("temp1", ""));
		vhc.setTemp2(obj.optString("temp2", ""));
		vhc.setTemp3(obj.optString("temp3", ""));
		vhc.setTemp4(obj.optString("temp4", ""));
	}

	/** 位置与状态，车辆与轨迹点同名的字段（读法与 TrackActivity 相同）。 */
	private static void fillPoint(JSONObject js, Vehicle vhc) throws JSONException {
		vhc.setDirect(js.getInt("dir"));
		vhc.setGpstime(js.getString("gpst"));
		// Coordinates are narrowed from double to float.
		vhc.setLat((float) js.getDouble("lat"));
		vhc.setLng((float) js.getDouble("lng"));
		vhc.setLat_xz((float) js.getDouble("lat_xz"));
		vhc.setLng_xz((float) js.getDouble("lng_xz"));
		vhc.setInfo(js.getString("posinfo"));
		vhc.setRecvtime(js.getString("recvt"));
		vhc.setState(js.getString("state"));
		// temp, veo and totaldistance arrive as strings and go through Float.valueOf, which throws
		// NumberFormatException on non-numeric text.
		vhc.setTemp(Float.valueOf(js.getString("temp")));
		vhc.setOil(js.getDouble("oil"));
		vhc.setOilMN1(js.getDouble("p1"));
		vhc.setOilMN2(js.getDouble("p2"));
		vhc.setOil1(HelpUtil.convertDoubleKey(js, "oil1"));
		vhc.setOil2(HelpUtil.convertDoubleKey(js, "oil2"));
		vhc.setSpeed(Float.valueOf(js.getString("veo")));
		vhc.setDistance((float) js.getDouble("dis"));
		vhc.setTotalDistance(Float.valueOf(js.getString("totaldistance")));
	}

	public static MapMarker markerJsonToObj(JSONObject obj, MarkerGroup group) throws JSONException {
		MapMarker m = new MapMarker();
		m.setId(obj.getInt("id"));
		// gid falls back to the enclosing group's id when the marker JSON has none.
		m.setGid(obj.optInt("gid", group.getId()));
		m.setName(obj.getString("name"));
		m.setRemark(obj.optString("remark", ""));
		m.setLat(obj.getDouble("lat"));
		m.setLng(obj.getDouble("lng"));
		m.setIcon(obj.optString("icon", ""));
		return m;
	}

	/** 轨迹点。 */
	public static Vehicle jsonObjToTrack(JSONObject js, int vid, String name) throws JSONException {
		Vehicle vhc = new Vehicle();
		vhc.setId(vid);
		vhc.setName(name);
		// Track points get av 1 and carry only fillPoint's fields: no gprs, mobile, phone or temp1
		// to temp4.
		vhc.setAv(1);
		fillPoint(js, vhc);
		return vhc;
	}
}
