// Stand-in for AChartEngine's PointStyle: the shape of data points (kept only).
package org.achartengine.chart;

public enum PointStyle { X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT }
