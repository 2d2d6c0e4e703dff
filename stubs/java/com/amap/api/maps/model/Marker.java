// Stand-in for the AMap SDK's Marker: an icon on an AMap with a title, a snippet and an info window.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
	private final AMap map;
	private String title;
	private String snippet;
	private LatLng position;
	private BitmapDescriptor icon;
	private float rotateAngle;
	private final float anchorU, anchorV;
	private final boolean draggable;
	private final int offsetX, offsetY;

	public Marker(AMap map, MarkerOptions o) {
		this.map = map;
		title = o.title;
		snippet = o.snippet;
		position = o.position;
		// Without an icon, the marker shows this stub's red dot, not the SDK's default pin.
		icon = o.icon != null ? o.icon : BitmapDescriptorFactory.defaultMarker(0);
		anchorU = o.anchorU;
		anchorV = o.anchorV;
		draggable = o.draggable;
		offsetX = o.offsetX;
		offsetY = o.offsetY;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		map.refresh();
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		map.refresh();
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setRotateAngle(float angle) {
		rotateAngle = angle;
		map.refresh();
	}

	public float getAnchorU() {
		return anchorU;
	}

	public float getAnchorV() {
		return anchorV;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public int getInfoWindowOffsetX() {
		return offsetX;
	}

	public int getInfoWindowOffsetY() {
		return offsetY;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		if (isInfoWindowShown()) {
			map.hideInfoWindow();
		}
	}

	public boolean isInfoWindowShown() {
		return map.getInfoWindowMarker() == this;
	}

	public void remove() {
		map.removeOverlay(this);
	}
}
