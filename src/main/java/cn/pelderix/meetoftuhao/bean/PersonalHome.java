/*
 * Gathers what a profile page shows into one object: the user, links to dates, gift and follow or
 * block data, counts, the last date, one dynamic, a wished place and pictures. Each field has a
 * plain getter and setter that neither check nor convert, and the nested Theme holds the wished
 * place in the same way. Nothing here ties the fields to each other, so, for example, dateReplyId
 * is kept even when dateId is 0.
 */
package cn.pelderix.meetoftuhao.bean;

import java.util.List;

/**
 * A user's profile page (viewUserInfo). Each field names the reply key it comes from.
 */
public class PersonalHome {
	private User user;// user
	/**
	 * Primitive, so an unset id reads as 0.
	 */
	private long dateId;// date_id
	private long dateReplyId;// date_reply_id: an answer to my date waiting for my agreement (>0)
	/**
	 * agreePay and the boxed counters and flags below start at 0 or 0.0, so their getters give
	 * zero, not null, unless a setter passes null.
	 */
	private Double agreePay = 0.0;// agree_pay
	/**
	 * Null until set; the setter keeps the very array it is given, so a later change to that array
	 * by the caller shows here too.
	 */
	private String[] giftImg;// gift_img
	private Integer giftNo = 0;// gift_no
	/**
	 * Both audit fields are primitive ints, so an unset value reads as 0.
	 */
	private int headimg_audit;// user.headimg_audit
	private int personaldata_audit;// user.personaldata_audit
	private Integer isFollow = 0;// is_follow
	private Integer isBlack = 0;// is_black
	private Integer dateNoAll = 0;// date_no_all
	/**
	 * lastDate, dynamic, theme and pics stay null until set, so a reader must check each one
	 * before use.
	 */
	private AppointmentMessage lastDate;// last_date
	private Dynamic dynamic;// dynamic
	private Theme theme;// theme
	/**
	 * The setter keeps the very list it is given, without copying it.
	 */
	private List<Pic> pics;// pics

	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public long getDateId() {
		return dateId;
	}
	public void setDateId(long dateId) {
		this.dateId = dateId;
	}
	public long getDateReplyId() {
		return dateReplyId;
	}
	public void setDateReplyId(long dateReplyId) {
		this.dateReplyId = dateReplyId;
	}
	public Double getAgreePay() {
		return agreePay;
	}
	public void setAgreePay(Double agreePay) {
		this.agreePay = agreePay;
	}
	public String[] getGiftImg() {
		return giftImg;
	}
	public void setGiftImg(String[] giftImg) {
		this.giftImg = giftImg;
	}
	public Integer getGiftNo() {
		return giftNo;
	}
	public void setGiftNo(Integer giftNo) {
		this.giftNo = giftNo;
	}
	public int getHeadimg_audit() {
		return headimg_audit;
	}
	public void setHeadimg_audit(int headimg_audit) {
		this.headimg_audit = headimg_audit;
	}
	public int getPersonaldata_audit() {
		return personaldata_audit;
	}
	public void setPersonaldata_audit(int personaldata_audit) {
		this.personaldata_audit = personaldata_audit;
	}
	public Integer getIsFollow() {
		return isFollow;
	}
	public void setIsFollow(Integer isFollow) {
		this.isFollow = isFollow;
	}
	public Integer getIsBlack() {
		return isBlack;
	}
	public void setIsBlack(Integer isBlack) {
		this.isBlack = isBlack;
	}
	public Integer getDateNoAll() {
		return dateNoAll;
	}
	public void setDateNoAll(Integer dateNoAll) {
		this.dateNoAll = dateNoAll;
	}
	public AppointmentMessage getLastDate() {
		return lastDate;
	}
	public void setLastDate(AppointmentMessage lastDate) {
		this.lastDate = lastDate;
	}
	public Dynamic getDynamic() {
		return dynamic;
	}
	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}
	public Theme getTheme() {
		return theme;
	}
	public void setTheme(Theme theme) {
		this.theme = theme;
	}
	public List<Pic> getPics() {
		return pics;
	}
	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}

	/**
	 * A place the user wants to go: keys theme_address, theme_title, img_url.
	 */
	public static class Theme {
		/**
		 * Theme's three fields are Strings that stay null until set; the class is static, so it
		 * can be built without a PersonalHome.
		 */
		private String theme_address;
		private String theme_title;
		private String img_url;

		public String getTheme_address() {
			return theme_address;
		}
		public void setTheme_address(String theme_address) {
			this.theme_address = theme_address;
		}
		public String getTheme_title() {
			return theme_title;
		}
		public void setTheme_title(String theme_title) {
			this.theme_title = theme_title;
		}
		public String getImg_url() {
			return img_url;
		}
		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}
	}
}
