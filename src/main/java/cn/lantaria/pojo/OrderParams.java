/*
 * One command parameter. It holds an id, a name, size and type given as text, a value, and a flag
 * for whether a password is needed.
 */
package cn.lantaria.pojo;

/** 指令参数 */
public class OrderParams {
	private int paramsId;
	private String paramsName;
	/**
	 * size and type are Strings, so any numeric size must be parsed by the caller.
	 */
	private String size;
	private String type;
	/**
	 * value is kept as text whatever type says.
	 */
	private String value;
	/**
	 * A primitive boolean, so it is false until set.
	 */
	private boolean needPwd;

	public int getParamsId() {
		return paramsId;
	}

	public void setParamsId(int paramsId) {
		this.paramsId = paramsId;
	}

	public String getParamsName() {
		return paramsName;
	}

	public void setParamsName(String paramsName) {
		this.paramsName = paramsName;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isNeedPwd() {
		return needPwd;
	}

	public void setNeedPwd(boolean needPwd) {
		this.needPwd = needPwd;
	}
}
