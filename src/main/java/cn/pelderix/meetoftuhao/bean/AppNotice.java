package cn.pelderix.meetoftuhao.bean;

/**
 * A notice text of the app server (key content).
 */
public class AppNotice {
	/**
	 * Null until set.
	 */
	private String content;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
