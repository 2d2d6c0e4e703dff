// Stand-in for the Baidu map SDK's MarkerOptions: builder for a Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	LatLng position;
	String title;
	BitmapDescriptor icon;
	float anchorX = 0.5f, anchorY = 1f;
	boolean draggable;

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

	public MarkerOptions anchor(float x, float y) {
		anchorX = x;
		anchorY = y;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public LatLng getPosition() { return position; }
	public String getTitle() { return title; }
	public BitmapDescriptor getIcon() { return icon; }
	public float getAnchorX() { return anchorX; }
	public float getAnchorY() { return anchorY; }
	public boolean isDraggable() { return draggable; }

	@Override
	Overlay createOverlay(BaiduMap map) {
		return new Marker(map, this);
	}
}
