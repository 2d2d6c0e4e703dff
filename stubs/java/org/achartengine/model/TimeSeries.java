// Stand-in for AChartEngine's TimeSeries: a titled list of (x, y) points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class TimeSeries {
	private final String title;
	private final List<double[]> points = new ArrayList<double[]>();

	public TimeSeries(String title) {
		this.title = title;
	}

	/**
	 * Only the numeric form of add exists in this stub; AChartEngine's TimeSeries also accepts a
	 * Date for x.
	 */
	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public String getTitle() { return title; }
	public int getItemCount() { return points.size(); }
	public double getX(int i) { return points.get(i)[0]; }
	public double getY(int i) { return points.get(i)[1]; }
	public double getMinX() { return extreme(0, false); }
	public double getMaxX() { return extreme(0, true); }
	public double getMinY() { return extreme(1, false); }
	public double getMaxY() { return extreme(1, true); }

	private double extreme(int k, boolean max) {
		double r = max ? -Double.MAX_VALUE : Double.MAX_VALUE;
		for (double[] p : points) {
			r = max ? Math.max(r, p[k]) : Math.min(r, p[k]);
		}
		return r;
	}
}
