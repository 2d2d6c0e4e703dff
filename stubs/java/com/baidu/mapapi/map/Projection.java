// Stand-in for the Baidu map SDK's Projection: one linear mapping, 360/(256*2^zoom) degrees per pixel around the map centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final LatLng center;
	private final double degPerPx;
	private final int width, height;

	Projection(LatLng center, float zoom, int width, int height) {
		this.center = center;
		this.degPerPx = 360.0 / (256 * Math.pow(2, zoom));
		this.width = width;
		this.height = height;
	}

	/**
	 * The Baidu SDK projects with Mercator, but here latitude scales linearly, like longitude.
	 */
	public Point toScreenLocation(LatLng p) {
		int x = (int) Math.round(width / 2.0 + (p.longitude - center.longitude) / degPerPx);
		int y = (int) Math.round(height / 2.0 - (p.latitude - center.latitude) / degPerPx);
		return new Point(x, y);
	}

	public LatLng fromScreenLocation(Point p) {
		double lng = center.longitude + (p.x - width / 2.0) * degPerPx;
		double lat = center.latitude - (p.y - height / 2.0) * degPerPx;
		return new LatLng(lat, lng);
	}
}
