package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * One price of a pay list: keys text (the amount), msg (a limit note), price.
 */
public class PayTag implements Serializable {
	private static final long serialVersionUID = 1L;
	private String text;
	private String msg;
	private String price;

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
