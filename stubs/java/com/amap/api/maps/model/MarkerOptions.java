// Stand-in for the AMap SDK's MarkerOptions: the builder of a marker.
package com.amap.api.maps.model;

public class MarkerOptions {
	LatLng position;
	String title;
	String snippet;
	BitmapDescriptor icon;
	float anchorU = 0.5f;
	float anchorV = 1f;
	boolean draggable;
	int offsetX;
	int offsetY;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions setInfoWindowOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
		return this;
	}

	/**
	 * This is ignored here, whereas in the SDK it turns on near-large, far-small perspective
	 * scaling.
	 */
	public MarkerOptions perspective(boolean perspective) {
		return this;
	}

	/**
	 * This is ignored here, whereas in the SDK it sets how many frames pass between icon frames.
	 */
	public MarkerOptions period(int period) {
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
