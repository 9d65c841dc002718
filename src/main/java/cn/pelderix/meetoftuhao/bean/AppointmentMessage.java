/*
 * Carries one date's fields with plain getters and setters that neither check nor convert; the
 * sponsor is a whole User object, not an id, and the coded int fields are kept as the numbers
 * given, with no check of their range.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * A date: the detail (detaiData) and a profile's last date (last_date). Keys date_id, sponsor (a
 * user object), coin, date_type, theme, date_time, is_limit, address, is_reply, need_pay,
 * date_status, is_delete, pay_type.
 */
public class AppointmentMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so null means no id has been set; unboxing it into a long while it is null throws a
	 * NullPointerException.
	 */
	private Long dateID;
	private User sponsor;
	/**
	 * Primitive, so an unset coin reads as 0, the same as a real zero.
	 */
	private long coin;
	private String dateType;
	private String theme;
	private String dateTime;
	/** 0 exact time, 1 any time, 2 before, 3 morning, 4 afternoon, 5 evening */
	private int isLimit;
	private String address;
	/**
	 * isReply and needPay are boxed but start at 0 and 0.0, so their getters give zero, not null,
	 * unless a setter passes null.
	 */
	private Integer isReply = 0;
	private Double needPay = 0.0;
	/** 0 open ... 6 cancelled */
	private int dateStatus;
	/**
	 * Primitive like dateStatus and payType, so an unset value reads as 0, which is also a real
	 * code for payType and dateStatus.
	 */
	private int isDelete;
	/** 0 I pay, 1 you pay, 2 AA */
	private int payType;

	public Long getDateID() {
		return dateID;
	}
	public void setDateID(Long dateID) {
		this.dateID = dateID;
	}
	public User getSponsor() {
		return sponsor;
	}
	public void setSponsor(User sponsor) {
		this.sponsor = sponsor;
	}
	public long getCoin() {
		return coin;
	}
	public void setCoin(long coin) {
		this.coin = coin;
	}
	public String getDateType() {
		return dateType;
	}
	public void setDateType(String dateType) {
		this.dateType = dateType;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public int getIsLimit() {
		return isLimit;
	}
	public void setIsLimit(int isLimit) {
		this.isLimit = isLimit;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public Integer getIsReply() {
		return isReply;
	}
	public void setIsReply(Integer isReply) {
		this.isReply = isReply;
	}
	public Double getNeedPay() {
		return needPay;
	}
	public void setNeedPay(Double needPay) {
		this.needPay = needPay;
	}
	public int getDateStatus() {
		return dateStatus;
	}
	public void setDateStatus(int dateStatus) {
		this.dateStatus = dateStatus;
	}
	public int getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
}
