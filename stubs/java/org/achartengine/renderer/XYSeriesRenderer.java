// Stand-in for AChartEngine's XYSeriesRenderer: how one series is drawn (colour and line width are used).
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	private int color = 0xff0000ff;
	private float lineWidth = 1;
	/**
	 * Stored only; the stub's chart draws no point markers or value text, which AChartEngine's
	 * line chart does.
	 */
	PointStyle pointStyle = PointStyle.POINT;
	boolean fillPoints;
	float chartValuesTextSize = 10;

	public void setColor(int color) { this.color = color; }
	public int getColor() { return color; }
	public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
	public float getLineWidth() { return lineWidth; }
	public void setPointStyle(PointStyle pointStyle) { this.pointStyle = pointStyle; }
	public void setFillPoints(boolean fillPoints) { this.fillPoints = fillPoints; }
	public void setChartValuesTextSize(float size) { chartValuesTextSize = size; }
}
