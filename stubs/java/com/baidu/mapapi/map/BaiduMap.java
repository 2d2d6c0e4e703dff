// Stand-in for the Baidu map SDK's BaiduMap: keeps its overlays, a centre, a zoom and the view's size.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	final List<Overlay> overlays = new ArrayList<Overlay>();
	LatLng center = new LatLng(39.915, 116.404);
	float zoom = 12;
	int screenWidth = 1080, screenHeight = 1920;

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.createOverlay(this);
		overlays.add(o);
		return o;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return new Projection(center, zoom, screenWidth, screenHeight);
	}

	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}
}
