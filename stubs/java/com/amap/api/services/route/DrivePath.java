// Stand-in for the AMap search SDK's DrivePath: a drive route's points and length in metres.
package com.amap.api.services.route;

import java.util.List;

import com.amap.api.services.core.LatLonPoint;

public class DrivePath {
	private final List<LatLonPoint> polyline;
	private final float distance;

	public DrivePath(List<LatLonPoint> polyline, float distance) {
		this.polyline = polyline;
		this.distance = distance;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}

	public float getDistance() {
		return distance;
	}
}
