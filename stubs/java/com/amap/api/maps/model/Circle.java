// Stand-in for the AMap SDK's Circle: a circle of a radius in metres on an AMap.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Circle {
	private final AMap map;
	private final CircleOptions o;

	public Circle(AMap map, CircleOptions o) {
		this.map = map;
		this.o = o;
	}

	public LatLng getCenter() {
		return o.center;
	}

	public double getRadius() {
		return o.radius;
	}

	public int getStrokeColor() {
		return o.strokeColor;
	}

	public int getFillColor() {
		return o.fillColor;
	}

	public float getStrokeWidth() {
		return o.strokeWidth;
	}

	public void remove() {
		map.removeOverlay(this);
	}
}
