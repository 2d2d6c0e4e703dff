// Stand-in for the Baidu map SDK's Marker: an icon overlay at a position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final MarkerOptions options;

	Marker(BaiduMap map, MarkerOptions options) {
		super(map);
		this.options = options;
	}

	public LatLng getPosition() { return options.position; }
	public String getTitle() { return options.title; }
	public BitmapDescriptor getIcon() { return options.icon; }
}
