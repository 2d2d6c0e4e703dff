/*
 * A serializable vehicle record. It holds identity fields, position and correction offsets,
 * motion, status text and sensor readings. Other code reads it, for example for the driver's phone
 * and the map position. Every field except online is boxed, so any unset reading is null.
 */
package cn.lantaria.pojo;

import java.io.Serializable;

/** 车辆（设备）：位置、状态与各项读数。info 为位置描述，recvtime 为接收时间。 */
public class Vehicle implements Serializable {
	/**
	 * Kept fixed so that serialized vehicles stay readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String gprs;
	private String gname;
	private String mobile;
	private Integer mobileId;
	/**
	 * phone is the value VhcDriverActivity shows as the driver's phone.
	 */
	private String phone;
	private Integer av;
	private Integer direct;
	/**
	 * speed is a Float and temp a Float, while the four temp1 to temp4 readings are Strings, so
	 * they need parsing before any numeric use.
	 */
	private Float speed;
	private String state;
	private String info;
	private String recvtime;
	private String gpstime;
	private Float temp;
	/**
	 * oil, oil1, oil2, oilMN1 and oilMN2 are Doubles and can each be null on their own.
	 */
	private Double oil;
	private Double oil1;
	private Double oil2;
	private Double oilMN1;
	private Double oilMN2;
	private String temp1;
	private String temp2;
	private String temp3;
	private String temp4;
	/**
	 * distance and totalDistance are separate values, and neither is derived from the other here.
	 */
	private Float distance;
	private Float totalDistance;
	/**
	 * A float keeps about 7 significant digits, so a latitude near 30 is held to about 0.000002
	 * degrees, roughly 0.2 m.
	 */
	private Float lat;
	private Float lng;
	/**
	 * lat_xz and lng_xz are offsets that MarkerShowOnmap adds to lat and lng before drawing, so
	 * they must be set together with the position.
	 */
	private Float lat_xz;
	private Float lng_xz;
	/**
	 * The only primitive field, so a vehicle built without data counts as offline.
	 */
	private boolean online;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGprs() {
		return gprs;
	}

	public void setGprs(String gprs) {
		this.gprs = gprs;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Integer getMobileId() {
		return mobileId;
	}

	public void setMobileId(Integer mobileId) {
		this.mobileId = mobileId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getAv() {
		return av;
	}

	public void setAv(Integer av) {
		this.av = av;
	}

	public Integer getDirect() {
		return direct;
	}

	public void setDirect(Integer direct) {
		this.direct = direct;
	}

	public Float getSpeed() {
		return speed;
	}

	public void setSpeed(Float speed) {
		this.speed = speed;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getRecvtime() {
		return recvtime;
	}

	public void setRecvtime(String recvtime) {
		this.recvtime = recvtime;
	}

	public String getGpstime() {
		return gpstime;
	}

	public void setGpstime(String gpstime) {
		this.gpstime = gpstime;
	}

	public Float getTemp() {
		return temp;
	}

	public void setTemp(Float temp) {
		this.temp = temp;
	}

	public Double getOil() {
		return oil;
	}

	public void setOil(Double oil) {
		this.oil = oil;
	}

	public Double getOil1() {
		return oil1;
	}

	public void setOil1(Double oil1) {
		this.oil1 = oil1;
	}

	public Double getOil2() {
		return oil2;
	}

	public void setOil2(Double oil2) {
		this.oil2 = oil2;
	}

	public Double getOilMN1() {
		return oilMN1;
	}

	public void setOilMN1(Double oilMN1) {
		this.oilMN1 = oilMN1;
	}

	public Double getOilMN2() {
		return oilMN2;
	}

	public void setOilMN2(Double oilMN2) {
		this.oilMN2 = oilMN2;
	}

	public String getTemp1() {
		return temp1;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	public String getTemp2() {
		return temp2;
	}

	public void setTemp2(String temp2) {
		this.temp2 = temp2;
	}

	public String getTemp3() {
		return temp3;
	}

	public void setTemp3(String temp3) {
		this.temp3 = temp3;
	}

	public String getTemp4() {
		return temp4;
	}

	public void setTemp4(String temp4) {
		this.temp4 = temp4;
	}

	public Float getDistance() {
		return distance;
	}

	public void setDistance(Float distance) {
		this.distance = distance;
	}

	public Float getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(Float totalDistance) {
		this.totalDistance = totalDistance;
	}

	/**
	 * Returns a Float that may be null, and adding it to another value unboxes it, which throws
	 * NullPointerException when it is null.
	 */
	public Float getLat() {
		return lat;
	}

	public void setLat(Float lat) {
		this.lat = lat;
	}

	public Float getLng() {
		return lng;
	}

	public void setLng(Float lng) {
		this.lng = lng;
	}

	public Float getLat_xz() {
		return lat_xz;
	}

	public void setLat_xz(Float lat_xz) {
		this.lat_xz = lat_xz;
	}

	public Float getLng_xz() {
		return lng_xz;
	}

	public void setLng_xz(Float lng_xz) {
		this.lng_xz = lng_xz;
	}

	/**
	 * Because online is primitive, this never returns null, unlike the other getters.
	 */
	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}
}
