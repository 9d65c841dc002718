/*
 * Holds one feed post's fields with plain getters and setters; no method here puts content_replace
 * into the placeholder of content, so the two texts are stored apart exactly as given.
 */
package cn.pelderix.meetoftuhao.bean;

/**
 * A dynamic (feed post): keys dynamic_type (5 = a date, whose id is tag_id), tag_id, img, content
 * (with the placeholder @REPLACE_CONTENT@), content_replace, create_time.
 */
public class Dynamic {
	/**
	 * Primitive, so an unset type reads as 0, which is never the date case 5.
	 */
	private int dynamicType;
	/**
	 * Reads 0 when unset; a caller should look at it as a date id only after checking dynamicType.
	 */
	private long tag_id;
	private String img;
	private String content;
	private String content_replace;
	private String createTime;

	public int getDynamicType() {
		return dynamicType;
	}
	public void setDynamicType(int dynamicType) {
		this.dynamicType = dynamicType;
	}
	public long getTag_id() {
		return tag_id;
	}
	public void setTag_id(long tag_id) {
		this.tag_id = tag_id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent_replace() {
		return content_replace;
	}
	public void setContent_replace(String content_replace) {
		this.content_replace = content_replace;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
