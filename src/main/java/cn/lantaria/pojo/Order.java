/*
 * A device command. It holds its ids, meaning, pass string, mask, description and a parameter
 * count, along with the parameter list.
 */
package cn.lantaria.pojo;

import java.util.ArrayList;
import java.util.List;

/** 指令 */
public class Order {
	private int id;
	private int mobileId;
	private String mean;
	private String pass;
	private int mask;
	private String description;
	/**
	 * Stored on its own and not taken from paramsList.size(), so the two can disagree unless
	 * callers keep them in step.
	 */
	private int paramsCount;
	/**
	 * Starts as an empty list. setParamsList replaces it with whatever list is passed, null
	 * included.
	 */
	private List<OrderParams> paramsList = new ArrayList<OrderParams>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMobileId() {
		return mobileId;
	}

	public void setMobileId(int mobileId) {
		this.mobileId = mobileId;
	}

	public String getMean() {
		return mean;
	}

	public void setMean(String mean) {
		this.mean = mean;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public int getMask() {
		return mask;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getParamsCount() {
		return paramsCount;
	}

	public void setParamsCount(int paramsCount) {
		this.paramsCount = paramsCount;
	}

	public List<OrderParams> getParamsList() {
		return paramsList;
	}

	public void setParamsList(List<OrderParams> paramsList) {
		this.paramsList = paramsList;
	}
}
