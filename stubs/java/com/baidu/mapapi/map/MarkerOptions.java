// Stand-in for the Baidu map SDK's MarkerOptions: builder for a Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	LatLng position;
	String title;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	// 锚点与拖动: 不绘制, 不处理触摸
	public MarkerOptions anchor(float x, float y) {
		// In the Baidu SDK, these set the icon's anchor point and whether the marker can be
		// dragged.
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public LatLng getPosition() { return position; }
	public String getTitle() { return title; }
	public BitmapDescriptor getIcon() { return icon; }

	@Override
	Overlay createOverlay(BaiduMap map) {
		return new Marker(map, this);
	}
}
