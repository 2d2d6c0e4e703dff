/*
 * One stored message. It holds its id, the vehicle's numeric id and number text, a time string,
 * the content, the message type and the user id.
 */
package cn.lantaria.pojo;

/** 消息（msg.db 中的一行） */
public class Msgs {
	private int id;
	private int vhcid;
	/**
	 * time is kept as text, so ordering by it only matches time order if every row uses the same
	 * fixed-width format.
	 */
	private String time;
	private String vhcnumber;
	private String content;
	/**
	 * msgtype is a String and not a number, so comparisons must use equals.
	 */
	private String msgtype;
	private int uid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVhcid() {
		return vhcid;
	}

	public void setVhcid(int vhcid) {
		this.vhcid = vhcid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getVhcnumber() {
		return vhcnumber;
	}

	public void setVhcnumber(String vhcnumber) {
		this.vhcnumber = vhcnumber;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
