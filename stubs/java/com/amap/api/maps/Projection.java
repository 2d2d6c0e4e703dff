// Stand-in for the AMap SDK's Projection: a plain linear mapping between screen points and
// positions (degrees per pixel = 360 / (256 * 2^zoom), the camera target at the view centre).
package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
	private final LatLng target;
	private final double degPerPx;
	private final int width, height;

	Projection(CameraPosition camera, int width, int height) {
		target = camera.target;
		degPerPx = 360 / (256 * Math.pow(2, camera.zoom));
		this.width = width;
		this.height = height;
	}

	double pixels(double metres) {
		return Math.toDegrees(metres / AMapUtils.EARTH_RADIUS) / degPerPx;
	}

	PointF toScreen(LatLng p) {
		return new PointF((float) (width / 2.0 + (p.longitude - target.longitude) / degPerPx),
				(float) (height / 2.0 - (p.latitude - target.latitude) / degPerPx));
	}

	/**
	 * Latitude here changes by the same number of degrees for every pixel, while the real AMap map
	 * uses a Mercator projection, in which each pixel covers fewer degrees of latitude the farther
	 * it is from the equator.
	 */
	LatLng fromScreen(float x, float y) {
		return new LatLng(target.latitude - (y - height / 2.0) * degPerPx,
				target.longitude + (x - width / 2.0) * degPerPx);
	}

	public Point toScreenLocation(LatLng p) {
		PointF f = toScreen(p);
		return new Point(Math.round(f.x), Math.round(f.y));
	}

	public LatLng fromScreenLocation(Point p) {
		return fromScreen(p.x, p.y);
	}

	public VisibleRegion getVisibleRegion() {
		return new VisibleRegion(new LatLngBounds(fromScreen(0, height), fromScreen(width, 0)));
	}
}
