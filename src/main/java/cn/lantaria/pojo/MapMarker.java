/*
 * A serializable map annotation. It holds an id, a group id, a position, a name, a remark and an
 * icon string.
 */
package cn.lantaria.pojo;

import java.io.Serializable;

/** 地图标注 */
public class MapMarker implements Serializable {
	/**
	 * Kept fixed so that serialized annotations stay readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * Boxed like every other field here, so each value is null until set.
	 */
	private Integer gid;
	/**
	 * lat and lng are nullable Doubles, so both must be checked before building a map position
	 * from them.
	 */
	private Double lat;
	private Double lng;
	private String name;
	private String remark;
	private String icon;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getGid() {
		return gid;
	}

	public void setGid(Integer gid) {
		this.gid = gid;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
