// Stand-in for the AMap SDK's MapView: a FrameLayout holding one AMap. It draws a plain background
// (no tiles), the circles, the polylines and the marker icons at their projected points, shows
// the info window as a child, and turns touches into the AMap's click, long-press and drag calls.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public class MapView extends FrameLayout {
	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;
	private boolean moved, longPressed;
	private Marker downMarker, dragMarker;
	private final Runnable longPress = new Runnable() {
		public void run() {
			longPressed = true;
			if (downMarker != null && downMarker.isDraggable()) {
				dragMarker = downMarker;
				if (map.markerDragListener != null) {
					map.markerDragListener.onMarkerDragStart(dragMarker);
				}
			} else if (map.mapLongClickListener != null) {
				map.mapLongClickListener.onMapLongClick(map.getProjection().fromScreen(downX, downY));
			}
		}
	};

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * These lifecycle calls do nothing here, while the real MapView needs them to create, resume,
	 * pause and free its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onLowMemory() {
	}

	/**
	 * Load is signalled once the view first has a size, not once map data has loaded as in the
	 * real SDK.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			post(new Runnable() {
				public void run() {
					map.laidOut();
				}
			});
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		map.placeInfoWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFF2EFE9);
		Projection p = map.getProjection();
		for (Circle c : map.circles) {
			PointF s = p.toScreen(c.getCenter());
			float r = (float) p.pixels(c.getRadius());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(c.getFillColor());
			canvas.drawCircle(s.x, s.y, r, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(c.getStrokeColor());
			paint.setStrokeWidth(c.getStrokeWidth());
			canvas.drawCircle(s.x, s.y, r, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		for (Polyline line : map.polylines) {
			Path path = new Path();
			for (LatLng ll : line.getPoints()) {
				PointF s = p.toScreen(ll);
				if (path.isEmpty()) {
					path.moveTo(s.x, s.y);
				} else {
					path.lineTo(s.x, s.y);
				}
			}
			paint.setColor(line.getColor());
			paint.setStrokeWidth(line.getWidth());
			canvas.drawPath(path, paint);
		}
		for (Marker m : map.markers) {
			if (m.getPosition() == null) {
				continue;
			}
			PointF s = p.toScreen(m.getPosition());
			RectF r = map.iconRect(m, p);
			Bitmap icon = m.getIcon().getBitmap();
			canvas.save();
			canvas.rotate(-m.getRotateAngle(), s.x, s.y);
			canvas.drawBitmap(icon, r.left, r.top, null);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (map.mapTouchListener != null) {
			map.mapTouchListener.onTouch(e);
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			moved = false;
			longPressed = false;
			dragMarker = null;
			downMarker = map.markerAt(downX, downY);
			postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragMarker != null) {
				dragMarker.setPosition(map.getProjection().fromScreen(e.getX(), e.getY()));
				if (map.markerDragListener != null) {
					map.markerDragListener.onMarkerDrag(dragMarker);
				}
			} else if (Math.hypot(e.getX() - downX, e.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				moved = true;
				removeCallbacks(longPress);
			}
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longPress);
			if (dragMarker != null) {
				dragMarker.setPosition(map.getProjection().fromScreen(e.getX(), e.getY()));
				if (map.markerDragListener != null) {
					map.markerDragListener.onMarkerDragEnd(dragMarker);
				}
				dragMarker = null;
			} else if (!moved && !longPressed) {
				if (downMarker != null) {
					if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(downMarker)) {
						downMarker.showInfoWindow();
					}
				} else if (map.mapClickListener != null) {
					map.mapClickListener.onMapClick(map.getProjection().fromScreen(e.getX(), e.getY()));
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPress);
			dragMarker = null;
			return true;
		}
		return true;
	}
}
