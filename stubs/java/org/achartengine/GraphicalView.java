// Stand-in for AChartEngine's GraphicalView: draws the series as lines inside the margins, scaled to the axis ranges; picks the point nearest the last touch.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean touched;
	private float touchX, touchY;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** {xMin, xMax, yMin, yMax}: the renderer's values, or the data's range where unset. */
	private double[] range() {
		double[] r = { renderer.getXAxisMin(), renderer.getXAxisMax(), renderer.getYAxisMin(), renderer.getYAxisMax() };
		double[] d = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			TimeSeries s = dataset.getSeriesAt(i);
			if (s.getItemCount() == 0) continue;
			d[0] = Math.min(d[0], s.getMinX());
			d[1] = Math.max(d[1], s.getMaxX());
			d[2] = Math.min(d[2], s.getMinY());
			d[3] = Math.max(d[3], s.getMaxY());
		}
		for (int k = 0; k < 4; k++) {
			if (Double.isNaN(r[k])) r[k] = d[k] == Double.MAX_VALUE || d[k] == -Double.MAX_VALUE ? 0 : d[k];
		}
		if (r[1] == r[0]) r[1] = r[0] + 1;
		if (r[3] == r[2]) r[3] = r[2] + 1;
		return r;
	}

	/** {left, top, right, bottom} of the plot area. */
	private float[] area() {
		int[] m = renderer.getMargins();
		return new float[] { m[1], m[0], getWidth() - m[3], getHeight() - m[2] };
	}

	private float screenX(double x, double[] r, float[] a) {
		return (float) (a[0] + (x - r[0]) / (r[1] - r[0]) * (a[2] - a[0]));
	}

	private float screenY(double y, double[] r, float[] a) {
		return (float) (a[3] - (y - r[2]) / (r[3] - r[2]) * (a[3] - a[1]));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
		double[] r = range();
		float[] a = area();
		paint.setStyle(Paint.Style.STROKE);
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			TimeSeries s = dataset.getSeriesAt(i);
			if (i < renderer.getSeriesRendererCount()) {
				XYSeriesRenderer sr = renderer.getSeriesRendererAt(i);
				paint.setColor(sr.getColor());
				paint.setStrokeWidth(sr.getLineWidth());
			}
			// Only the connecting lines are drawn; unlike AChartEngine's line chart, no axes,
			// labels, grid, legend, titles or point markers appear.
			for (int j = 1; j < s.getItemCount(); j++) {
				canvas.drawLine(screenX(s.getX(j - 1), r, a), screenY(s.getY(j - 1), r, a),
						screenX(s.getX(j), r, a), screenY(s.getY(j), r, a), paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are only recorded, plus a click on release when clicks are enabled; the chart is
		// never panned or zoomed as AChartEngine's view would do.
		touched = true;
		touchX = event.getX();
		touchY = event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP && renderer.isClickEnabled()) {
			performClick();
		}
		return true;
	}

	/** The data point nearest (on screen) to the last touch; null without a touch or points. */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!touched) return null;
		double[] r = range();
		float[] a = area();
		// The nearest point wins at any distance; the renderer's selectable buffer, which bounds
		// the pick in AChartEngine, is not read here.
		SeriesSelection best = null;
		double bestDist = Double.MAX_VALUE;
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			TimeSeries s = dataset.getSeriesAt(i);
			for (int j = 0; j < s.getItemCount(); j++) {
				double dx = screenX(s.getX(j), r, a) - touchX, dy = screenY(s.getY(j), r, a) - touchY;
				double dist = dx * dx + dy * dy;
				if (dist < bestDist) {
					bestDist = dist;
					best = new SeriesSelection(i, j, s.getX(j), s.getY(j));
				}
			}
		}
		return best;
	}

	/** The last touch as chart values {x, y}; the scale index is ignored (one scale). */
	public double[] toRealPoint(int scale) {
		double[] r = range();
		float[] a = area();
		double x = r[0] + (touchX - a[0]) / (a[2] - a[0]) * (r[1] - r[0]);
		double y = r[2] + (a[3] - touchY) / (a[3] - a[1]) * (r[3] - r[2]);
		return new double[] { x, y };
	}

	public void repaint() {
		postInvalidate();
	}
}
