// Stand-in for the AMap SDK's Polyline: a line through points on an AMap.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.maps.AMap;

public class Polyline {
	private final AMap map;
	private final List<LatLng> points;
	private int color;
	private float width;

	public Polyline(AMap map, PolylineOptions o) {
		this.map = map;
		points = new ArrayList<LatLng>(o.points);
		color = o.color;
		width = o.width;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		map.refresh();
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
		map.refresh();
	}

	public void remove() {
		map.removeOverlay(this);
	}
}
