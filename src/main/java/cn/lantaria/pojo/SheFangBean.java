/*
 * A guard circle of radius circle metres around vehicle vid, with its own id.
 */
package cn.lantaria.pojo;

/** 设防：车辆 vid 周围半径 circle（米）的圆 */
public class SheFangBean {
	private int id;
	private int vid;
	/**
	 * A double, so fractional radii such as 150.5 are kept.
	 */
	private double circle;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public double getCircle() {
		return circle;
	}

	public void setCircle(double circle) {
		this.circle = circle;
	}
}
