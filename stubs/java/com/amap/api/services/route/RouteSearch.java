// Stand-in for the AMap search SDK's RouteSearch: plans a drive route as the straight path
// between the two points and hands it to the listener on the main looper.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class RouteSearch {
	public static final int DrivingDefault = 0;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	public static class DriveRouteQuery {
		private final FromAndTo fromAndTo;

		/**
		 * Mode, passed-by points, avoid areas and avoid road are dropped here, although the SDK
		 * plans with them.
		 */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}
	}

	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * No service is asked: the route is the straight segment between the two points with
	 * AMapUtils' line distance, always reported with code 0, whereas the SDK plans a road route
	 * over the network.
	 */
	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
		List<LatLonPoint> points = new ArrayList<LatLonPoint>();
		points.add(from);
		points.add(to);
		float distance = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
				new LatLng(to.getLatitude(), to.getLongitude()));
		final DriveRouteResult result = new DriveRouteResult(from, to,
				Collections.singletonList(new DrivePath(points, distance)));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onDriveRouteSearched(result, 0);
				}
			}
		});
	}
}
