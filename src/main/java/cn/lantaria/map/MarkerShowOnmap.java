/*
 * Static helpers for track playback. setGpsMobileService stores the activity that
 * addTrackVhcMarker hands to EXMapTool, so it must be called first. The camera methods move the
 * map to a vehicle's corrected position or to fit a bounds box.
 */
package cn.lantaria.map;

import android.app.Activity;

import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.map.EXMapTool;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;

/**
 * 轨迹回放的标记与镜头
 */
public class MarkerShowOnmap {
	/**
	 * Shared by every caller, so the last call to setGpsMobileService decides which activity later
	 * markers use.
	 */
	private static Activity activity;
	private static AMap aMap;
	/** 最后添加的车辆标记(type 0),逐点回放时移除后再加 */
	public static Marker marker_static;

	public static void setGpsMobileService(Activity act, AMap map) {
		activity = act;
		aMap = map;
	}

	/**
	 * type: 0 车辆, 1 起点, 2 终点
	 */
	public static Marker addTrackVhcMarker(AMap map, Vehicle vhc, boolean isShowVhcName, int type) {
		Marker marker = EXMapTool.addTrackVhcMarker(activity, map, vhc, isShowVhcName, type);
		if (type == 0) {
			// Only vehicle markers are remembered, so start and end markers never replace the
			// vehicle marker that playback removes and adds again.
			marker_static = marker;
		}
		return marker;
	}

	public static void animateToVhc(AMap map, Vehicle vhc, int zoom) {
		// Moves the camera and sets the zoom, while the two-argument overload below keeps the
		// current zoom.
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(getLatLng(vhc), zoom));
	}

	public static void animateToVhc(AMap map, Vehicle vhc) {
		map.animateCamera(CameraUpdateFactory.changeLatLng(getLatLng(vhc)));
	}

	public static void animateTo(AMap map, LatLngBounds bounds) {
		// 50 is the padding in pixels kept between the bounds and the map edge.
		map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
	}

	/** 纠偏后的位置(lat+lat_xz, lng+lng_xz) */
	private static LatLng getLatLng(Vehicle vhc) {
		// The offsets are added to the raw position, so lat 30.0 with lat_xz 0.002 is drawn at
		// 30.002. Every value is a Float and is unboxed here.
		return new LatLng(vhc.getLat() + vhc.getLat_xz(), vhc.getLng() + vhc.getLng_xz());
	}
}
