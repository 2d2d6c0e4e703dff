// Stand-in for the AMap SDK's UiSettings: the map's control switches (kept only).
package com.amap.api.maps;

public class UiSettings {
	private boolean scaleControls, compass, myLocationButton, zoomControls = true;

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControls = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}
}
