// Stand-in for the AMap SDK's CameraUpdate: a change of the map's centre and/or zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
	private final LatLng target; // null: keep
	private final float zoom; // NaN: keep
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	CameraPosition apply(CameraPosition cur, int width, int height) {
		LatLng t = target != null ? target : cur.target;
		double z = Float.isNaN(zoom) ? cur.zoom : zoom;
		if (bounds != null) {
			LatLng sw = bounds.southwest, ne = bounds.northeast;
			t = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
			// 能放下范围的最大缩放级别：每度像素 = 256 * 2^zoom / 360
			double ppd = Double.MAX_VALUE;
			if (ne.longitude > sw.longitude) {
				ppd = Math.min(ppd, (width - 2 * padding) / (ne.longitude - sw.longitude));
			}
			if (ne.latitude > sw.latitude) {
				ppd = Math.min(ppd, (height - 2 * padding) / (ne.latitude - sw.latitude));
			}
			if (ppd > 0 && ppd < Double.MAX_VALUE) {
				// Latitude degrees are treated as linear here, not Mercator-projected as on the
				// real map, so the fitted zoom can differ.
				z = Math.log(ppd * 360 / 256) / Math.log(2);
			}
		}
		return new CameraPosition(t, (float) Math.max(3, Math.min(20, z)));
	}
}
