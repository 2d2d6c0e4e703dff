// Stand-in for AChartEngine's XYMultipleSeriesRenderer: chart settings; the drawing uses background, margins, axis ranges, series renderers and click.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.graphics.Color;
import android.graphics.Paint;

public class XYMultipleSeriesRenderer {
	public enum Orientation { HORIZONTAL, VERTICAL }

	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK;
	private int[] margins = { 20, 30, 10, 20 }; // top, left, bottom, right
	private double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
	private boolean clickEnabled;
	/**
	 * Kept only: the stub's view never reads it, while AChartEngine uses it as the touch radius
	 * for selecting a point.
	 */
	private int selectableBuffer = 15;
	// 以下只保存,绘制时不用
	final Map<Double, String> yTextLabels = new LinkedHashMap<Double, String>();
	int marginsColor;
	String chartTitle = "", xTitle = "", yTitle = "";
	float chartTitleTextSize, axisTitleTextSize, pointSize, labelsTextSize, legendTextSize;
	boolean panXEnabled = true, panYEnabled = true, showGrid, showLabels = true, showCustomTextGrid, showLegend = true;
	double[] panLimits;
	Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;
	int labelsColor, xLabels = 5, yLabels = 5;
	Orientation orientation = Orientation.HORIZONTAL;

	public void addSeriesRenderer(XYSeriesRenderer r) { seriesRenderers.add(r); }
	public int getSeriesRendererCount() { return seriesRenderers.size(); }
	public XYSeriesRenderer getSeriesRendererAt(int i) { return seriesRenderers.get(i); }

	public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
	public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
	public void setBackgroundColor(int color) { backgroundColor = color; }
	public int getBackgroundColor() { return backgroundColor; }
	public void setMargins(int[] margins) { this.margins = margins; }
	public int[] getMargins() { return margins; }
	public void setXAxisMin(double v) { xMin = v; }
	public double getXAxisMin() { return xMin; }
	public void setXAxisMax(double v) { xMax = v; }
	public double getXAxisMax() { return xMax; }
	public void setYAxisMin(double v) { yMin = v; }
	public double getYAxisMin() { return yMin; }
	public void setYAxisMax(double v) { yMax = v; }
	public double getYAxisMax() { return yMax; }
	public void setClickEnabled(boolean enabled) { clickEnabled = enabled; }
	public boolean isClickEnabled() { return clickEnabled; }
	public void setSelectableBuffer(int buffer) { selectableBuffer = buffer; }
	public int getSelectableBuffer() { return selectableBuffer; }

	public void addYTextLabel(double y, String text) { yTextLabels.put(y, text); }
	public void setMarginsColor(int color) { marginsColor = color; }
	public void setChartTitle(String title) { chartTitle = title; }
	public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
	public void setPanEnabled(boolean x, boolean y) { panXEnabled = x; panYEnabled = y; }
	public void setPanLimits(double[] limits) { panLimits = limits; }
	public void setXTitle(String title) { xTitle = title; }
	public void setYTitle(String title) { yTitle = title; }
	public void setXLabelsAlign(Paint.Align align) { xLabelsAlign = align; }
	public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
	public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
	public void setPointSize(float size) { pointSize = size; }
	public void setShowGrid(boolean show) { showGrid = show; }
	public void setShowLabels(boolean show) { showLabels = show; }
	public void setShowCustomTextGrid(boolean show) { showCustomTextGrid = show; }
	public void setLabelsTextSize(float size) { labelsTextSize = size; }
	public void setShowLegend(boolean show) { showLegend = show; }
	public void setLegendTextSize(float size) { legendTextSize = size; }
	public void setLabelsColor(int color) { labelsColor = color; }
	public void setOrientation(Orientation o) { orientation = o; }
	public void setXLabels(int n) { xLabels = n; }
	public void setYLabels(int n) { yLabels = n; }
}
