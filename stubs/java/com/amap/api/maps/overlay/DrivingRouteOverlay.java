// Stand-in for the AMap SDK's DrivingRouteOverlay: draws a DrivePath and its start and end
// markers on an AMap, and takes them off again.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay {
	private final AMap map;
	private final DrivePath path;
	private final LatLonPoint start, end;
	private Polyline line;
	private Marker startMarker, endMarker;

	/**
	 * The context is ignored, and start and end get plain coloured dots, whereas the SDK overlay
	 * shows its own start and end icons.
	 */
	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
		this.map = map;
		this.path = path;
		this.start = start;
		this.end = end;
	}

	private static LatLng toLatLng(LatLonPoint p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}

	public void addToMap() {
		PolylineOptions options = new PolylineOptions().color(0xFF2E7DFF).width(12);
		for (LatLonPoint p : path.getPolyline()) {
			options.add(toLatLng(p));
		}
		line = map.addPolyline(options);
		startMarker = map.addMarker(new MarkerOptions().position(toLatLng(start)).title("起点")
				.icon(BitmapDescriptorFactory.defaultMarker(120)));
		endMarker = map.addMarker(new MarkerOptions().position(toLatLng(end)).title("终点")
				.icon(BitmapDescriptorFactory.defaultMarker(0)));
	}

	public void removeFromMap() {
		if (line != null) {
			line.remove();
			startMarker.remove();
			endMarker.remove();
		}
		line = null;
	}
}
