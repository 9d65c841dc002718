package cn.pelderix.meetoftuhao.bean;

/**
 * The reward of a sign-in: keys giftkind (-1, 0 silver coins, other a gift), giftnum, giftname,
 * gift_img.
 */
public class Sign {
	/**
	 * 0 means silver coins; any other value except -1 is a gift.
	 */
	private int giftkind;
	/**
	 * A double even when the reward is a count.
	 */
	private double giftnum;
	private String giftname;
	private String gift_img;

	public int getGiftkind() {
		return giftkind;
	}
	public void setGiftkind(int giftkind) {
		this.giftkind = giftkind;
	}
	public double getGiftnum() {
		return giftnum;
	}
	public void setGiftnum(double giftnum) {
		this.giftnum = giftnum;
	}
	public String getGiftname() {
		return giftname;
	}
	public void setGiftname(String giftname) {
		this.giftname = giftname;
	}
	public String getGift_img() {
		return gift_img;
	}
	public void setGift_img(String gift_img) {
		this.gift_img = gift_img;
	}
}
