package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * A photo or video of a user: keys type (1 = video), img_url. The thumbnail drawn is smallUrl,
 * which getImgUrl() gives.
 */
public class Pic implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String smallUrl;
	private String url;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getSmallUrl() {
		return smallUrl;
	}
	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Gives smallUrl, not url; setting url does not change what is drawn.
	 */
	public String getImgUrl() {
		return smallUrl;
	}
}
