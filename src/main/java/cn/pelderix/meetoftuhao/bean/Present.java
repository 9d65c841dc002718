package cn.pelderix.meetoftuhao.bean;

/**
 * A present to send in a chat or a call: keys id, name, img_url, type, fcoin (its price in silver
 * coins). num and select are the picker's choice. Equal only to itself.
 */
public class Present {
	/**
	 * A String id, unlike Goods' long id; requestSendPresent takes it as a String too.
	 */
	private String id;
	private String name;
	private String imgUrl;
	private int type;
	/**
	 * The accessors are getfCoin and setfCoin with a lower-case f. Keep the names as they are.
	 */
	private int fCoin;
	/**
	 * Null until the picker sets a count.
	 */
	private Integer num;
	/**
	 * No equals or hashCode override, so list lookups and removals match this very object only.
	 */
	private boolean select;

	public String getId() {
		return id;
	}
	public void setId(String id) {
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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getfCoin() {
		return fCoin;
	}
	public void setfCoin(int fCoin) {
		this.fCoin = fCoin;
	}
	public Integer getNum() {
		return num;
	}
	public void setNum(Integer num) {
		this.num = num;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
}
