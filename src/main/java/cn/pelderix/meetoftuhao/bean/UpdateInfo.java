/*
 * Holds the newest release's data as given; version is a String, so comparing it with the
 * installed version code needs a parse, which this class does not do.
 */
package cn.pelderix.meetoftuhao.bean;

/**
 * The newest app version: keys version (the version code as text), description, is_must, app_url.
 */
public class UpdateInfo {
	private String version;
	private String description;
	/**
	 * False until set.
	 */
	private boolean isMust;
	private String app_url;

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean getIsMust() {
		return isMust;
	}
	public void setIsMust(boolean isMust) {
		this.isMust = isMust;
	}
	public String getApp_url() {
		return app_url;
	}
	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}
}
