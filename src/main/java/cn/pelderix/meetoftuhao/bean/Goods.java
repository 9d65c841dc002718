/*
 * Describes one gift of the mall with plain getters and setters; both prices are doubles, so a
 * price may carry a fraction, and an unset price reads as 0.0.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * A gift of the mall: keys id, name, img_url, price_coin (gold), price_fcoin (silver).
 */
public class Goods implements Serializable {
	/**
	 * Fixed so that stored copies read back after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive, so an unset id reads as 0.
	 */
	private long id;
	private String name;
	private String imgUrl;
	private double priceCoin;
	private double priceFcoin;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public double getPriceCoin() {
		return priceCoin;
	}
	public void setPriceCoin(double priceCoin) {
		this.priceCoin = priceCoin;
	}
	public double getPriceFcoin() {
		return priceFcoin;
	}
	public void setPriceFcoin(double priceFcoin) {
		this.priceFcoin = priceFcoin;
	}
}
