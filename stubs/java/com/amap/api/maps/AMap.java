// Stand-in for the AMap SDK's AMap: the map object of a MapView. Keeps the overlays, map type,
// traffic flag, camera and listeners; the MapView draws it and feeds it touches.
package com.amap.api.maps;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

public class AMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int LOCATION_TYPE_LOCATE = 1;

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	final MapView view;
	// 覆盖物可能在定时器线程里增删
	final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
	final List<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();
	final List<Circle> circles = new CopyOnWriteArrayList<Circle>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(34.4444, 108.8888), 10);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean traffic;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private boolean myLocationEnabled;
	private LocationSource locationSource;
	private Location myLocation;
	private boolean laidOut, loaded;
	private Marker infoMarker;
	private View infoView;

	OnMapLoadedListener loadedListener;
	OnMarkerClickListener markerClickListener;
	InfoWindowAdapter infoWindowAdapter;
	OnInfoWindowClickListener infoWindowClickListener;
	OnCameraChangeListener cameraChangeListener;
	OnMarkerDragListener markerDragListener;
	OnMapClickListener mapClickListener;
	OnMapLongClickListener mapLongClickListener;
	OnMapTouchListener mapTouchListener;

	private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener l) {
		loadedListener = l;
		if (laidOut && !loaded) {
			view.post(new Runnable() {
				public void run() {
					laidOut();
				}
			});
		}
	}

	// MapView 第一次有了尺寸
	void laidOut() {
		laidOut = true;
		if (!loaded && loadedListener != null) {
			loaded = true;
			loadedListener.onMapLoaded();
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
		infoWindowClickListener = l;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener l) {
		cameraChangeListener = l;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener l) {
		markerDragListener = l;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		mapClickListener = l;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener l) {
		mapLongClickListener = l;
	}

	public void setOnMapTouchListener(OnMapTouchListener l) {
		mapTouchListener = l;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/**
	 * Fixes are only kept for getMyLocation, and no location dot is drawn, unlike the real map,
	 * which marks the user's position.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		if (locationSource != null && enabled != myLocationEnabled) {
			if (enabled) {
				locationSource.activate(locationListener);
			} else {
				locationSource.deactivate();
			}
		}
		myLocationEnabled = enabled;
	}

	/**
	 * The type is stored but never read, so the camera never moves to the fix, unlike the real
	 * map, which acts on this type.
	 */
	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public Location getMyLocation() {
		return myLocation;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * The type is stored and a redraw is posted, but drawing never reads it, so no satellite
	 * imagery appears as it would on the real map.
	 */
	public void setMapType(int type) {
		mapType = type;
		refresh();
	}

	public int getMapType() {
		return mapType;
	}

	/**
	 * The flag is stored only, and no traffic layer is drawn, unlike the real map.
	 */
	public void setTrafficEnabled(boolean enabled) {
		traffic = enabled;
		refresh();
	}

	public boolean isTrafficEnabled() {
		return traffic;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/**
	 * The camera jumps at once and both listener calls fire together, where the real map animates
	 * the move over time.
	 */
	public void animateCamera(CameraUpdate update) {
		camera = update.apply(camera, view.getWidth(), view.getHeight());
		refresh();
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight());
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(this, options);
		markers.add(m);
		refresh();
		return m;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline p = new Polyline(this, options);
		polylines.add(p);
		refresh();
		return p;
	}

	public Circle addCircle(CircleOptions options) {
		Circle c = new Circle(this, options);
		circles.add(c);
		refresh();
		return c;
	}

	public void clear() {
		hideInfoWindow();
		markers.clear();
		polylines.clear();
		circles.clear();
		refresh();
	}

	// 地图上现有的标记，按添加顺序
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	public List<Circle> getCircles() {
		return new ArrayList<Circle>(circles);
	}

	// 当前显示的信息窗（没有则为 null）
	public View getInfoWindowView() {
		return infoView;
	}

	// ---- for the overlays ----

	public Marker getInfoWindowMarker() {
		return infoMarker;
	}

	public void removeOverlay(Object overlay) {
		if (overlay == infoMarker) {
			hideInfoWindow();
		}
		markers.remove(overlay);
		polylines.remove(overlay);
		circles.remove(overlay);
		refresh();
	}

	// 重画，信息窗跟着标记走（可在任意线程调用）
	public void refresh() {
		view.post(new Runnable() {
			public void run() {
				view.requestLayout();
				view.invalidate();
			}
		});
	}

	public void showInfoWindow(final Marker marker) {
		View v = null;
		if (infoWindowAdapter != null) {
			v = infoWindowAdapter.getInfoWindow(marker);
			if (v == null) {
				v = infoWindowAdapter.getInfoContents(marker);
			}
		}
		if (v == null && (marker.getTitle() != null || marker.getSnippet() != null)) {
			// 适配器都返回 null: 默认信息窗, 显示标题和内容
			TextView text = new TextView(view.getContext());
			text.setText(marker.getTitle() + "\n" + marker.getSnippet());
			text.setBackgroundColor(Color.WHITE);
			v = text;
		}
		hideInfoWindow();
		if (v == null) {
			return;
		}
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clicked) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		infoMarker = marker;
		infoView = v;
		view.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void hideInfoWindow() {
		if (infoView != null) {
			view.removeView(infoView);
		}
		infoView = null;
		infoMarker = null;
	}

	// ---- for the MapView ----

	RectF iconRect(Marker m, Projection p) {
		PointF s = p.toScreen(m.getPosition());
		float w = m.getIcon().getBitmap().getWidth(), h = m.getIcon().getBitmap().getHeight();
		float left = s.x - m.getAnchorU() * w, top = s.y - m.getAnchorV() * h;
		return new RectF(left, top, left + w, top + h);
	}

	Marker markerAt(float x, float y) {
		Projection p = getProjection();
		List<Marker> all = getMapScreenMarkers();
		for (int i = all.size() - 1; i >= 0; i--) {
			Marker m = all.get(i);
			if (m.getPosition() != null && iconRect(m, p).contains(x, y)) {
				return m;
			}
		}
		return null;
	}

	// 信息窗放在标记图标的上方
	void placeInfoWindow() {
		if (infoView == null || infoMarker.getPosition() == null) {
			return;
		}
		RectF r = iconRect(infoMarker, getProjection());
		int w = infoView.getMeasuredWidth(), h = infoView.getMeasuredHeight();
		int left = Math.round(r.centerX()) - w / 2 + infoMarker.getInfoWindowOffsetX();
		int bottom = Math.round(r.top) + infoMarker.getInfoWindowOffsetY();
		infoView.layout(left, bottom - h, left + w, bottom);
	}
}
