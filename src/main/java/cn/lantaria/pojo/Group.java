/*
 * A device group. It holds an id, a name, online and total counts, and the group's vehicles.
 */
package cn.lantaria.pojo;

import java.util.ArrayList;
import java.util.List;

/** 设备分组 */
public class Group {
	private int id;
	private String name;
	/**
	 * onlines and total are set on their own and are not worked out from the list, so they can
	 * differ from list.size().
	 */
	private int onlines;
	private int total;
	/**
	 * Created here and never replaced, because there is no setter, so getList never returns null.
	 * Callers fill the returned list directly.
	 */
	private List<Vehicle> list = new ArrayList<Vehicle>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOnlines() {
		return onlines;
	}

	public void setOnlines(int onlines) {
		this.onlines = onlines;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Vehicle> getList() {
		return list;
	}
}
