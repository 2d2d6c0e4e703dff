/*
 * A serializable vehicle photo record. It holds an id, a position, a creation time, a states
 * string, position text and a sub-path.
 */
package cn.lantaria.pojo;

import java.io.Serializable;
import java.util.Date;

/** 车辆照片 */
public class VhcPhoto implements Serializable {
	/**
	 * Kept fixed so that serialized photos stay readable after class changes.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private Double lat;
	private Double lng;
	/**
	 * Date is mutable and the getter returns this same instance, so changing the returned Date
	 * changes the photo's time.
	 */
	private Date createtime;
	private String states;
	private String posinfo;
	/**
	 * subpath is stored as given. Joining it with any base location is left to callers.
	 */
	private String subpath;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public String getStates() {
		return states;
	}

	public void setStates(String states) {
		this.states = states;
	}

	public String getPosinfo() {
		return posinfo;
	}

	public void setPosinfo(String posinfo) {
		this.posinfo = posinfo;
	}

	public String getSubpath() {
		return subpath;
	}

	public void setSubpath(String subpath) {
		this.subpath = subpath;
	}
}
