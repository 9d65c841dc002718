package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * What MyApplication.save() keeps under "user": the logged-in user and its data config.
 */
public class UserSaveData implements Serializable {
	/**
	 * Kept at 1L so the saved "user" entry still reads back. User and UserDataConfig must be
	 * Serializable for save() to work.
	 */
	private static final long serialVersionUID = 1L;
	public User user;
	public UserDataConfig dataConfig;

	public UserSaveData() {
	}
}
