/*
 * Holds one user's settings as a serializable bean. It covers which bubble items and buttons show,
 * fuel price, the stop alarm delay, the refresh interval and the map choices. It has no logic, so
 * any check on these values is left to its callers.
 */
package cn.lantaria.model;

import java.io.Serializable;

/** 用户设置：气泡各项 0=显示 1=隐藏；showInfoBtns 为气泡按钮位图 (1..128)；youjia 油价；stopAlarmTime 分钟；interval 秒 */
public class UserSetting implements Serializable {
	/**
	 * Fixed so that instances serialized before a field change can still be read back. Changing it
	 * makes those older instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The primitive int fields default to 0 when unset. The Integer, Double and Boolean fields
	 * default to null, so "unset" can be told apart from a value only for the boxed fields.
	 */
	private int uid;
	private int kind;
	private int shebeiid;
	private int sim;
	private int shebeitime;
	private int state;
	/**
	 * With the class note's 0 = show convention, an int item that was never set counts as shown.
	 */
	private int speed;
	private int oil;
	private int temp;
	private int mil;
	/**
	 * Boxed, so reading one into an int, or using it in arithmetic, throws NullPointerException
	 * until a value has been set.
	 */
	private Integer vhcalltrack;
	private Integer gpstimetrack;
	private Double youjia;
	private Integer stopAlarmTime;
	private Integer interval;
	private Integer mapProvider;
	private Integer mapType;
	private Boolean showSheBeiName;
	private Boolean showOtherSheBei;
	private Boolean showBiaoZhu;
	/**
	 * Bits 1 through 128 give eight flags. A value of 5 (1|4) has the first and third set, and a
	 * single one is tested with (showInfoBtns & 4) != 0.
	 */
	private Integer showInfoBtns;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getShebeiid() {
		return shebeiid;
	}

	public void setShebeiid(int shebeiid) {
		this.shebeiid = shebeiid;
	}

	public int getSim() {
		return sim;
	}

	public void setSim(int sim) {
		this.sim = sim;
	}

	public int getShebeitime() {
		return shebeitime;
	}

	public void setShebeitime(int shebeitime) {
		this.shebeitime = shebeitime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getOil() {
		return oil;
	}

	public void setOil(int oil) {
		this.oil = oil;
	}

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public int getMil() {
		return mil;
	}

	public void setMil(int mil) {
		this.mil = mil;
	}

	public Integer getVhcalltrack() {
		return vhcalltrack;
	}

	public void setVhcalltrack(Integer vhcalltrack) {
		this.vhcalltrack = vhcalltrack;
	}

	public Integer getGpstimetrack() {
		return gpstimetrack;
	}

	public void setGpstimetrack(Integer gpstimetrack) {
		this.gpstimetrack = gpstimetrack;
	}

	public Double getYoujia() {
		return youjia;
	}

	public void setYoujia(Double youjia) {
		this.youjia = youjia;
	}

	public Integer getStopAlarmTime() {
		return stopAlarmTime;
	}

	public void setStopAlarmTime(Integer stopAlarmTime) {
		this.stopAlarmTime = stopAlarmTime;
	}

	public Integer getInterval() {
		return interval;
	}

	public void setInterval(Integer interval) {
		this.interval = interval;
	}

	public Integer getMapProvider() {
		return mapProvider;
	}

	public void setMapProvider(Integer mapProvider) {
		this.mapProvider = mapProvider;
	}

	public Integer getMapType() {
		return mapType;
	}

	public void setMapType(Integer mapType) {
		this.mapType = mapType;
	}

	/**
	 * Returns null when never set, so a null check is needed before using the value in an if
	 * condition.
	 */
	public Boolean getShowSheBeiName() {
		return showSheBeiName;
	}

	public void setShowSheBeiName(Boolean showSheBeiName) {
		this.showSheBeiName = showSheBeiName;
	}

	public Boolean getShowOtherSheBei() {
		return showOtherSheBei;
	}

	public void setShowOtherSheBei(Boolean showOtherSheBei) {
		this.showOtherSheBei = showOtherSheBei;
	}

	public Boolean getShowBiaoZhu() {
		return showBiaoZhu;
	}

	public void setShowBiaoZhu(Boolean showBiaoZhu) {
		this.showBiaoZhu = showBiaoZhu;
	}

	public Integer getShowInfoBtns() {
		return showInfoBtns;
	}

	public void setShowInfoBtns(Integer showInfoBtns) {
		this.showInfoBtns = showInfoBtns;
	}
}
