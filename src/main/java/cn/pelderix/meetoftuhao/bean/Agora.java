/*
 * Holds the four values of one voice call in plain fields, each with a getter and setter that
 * neither check nor convert, so a getter returns exactly what its setter was given.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * A voice call as the server gives it: keys agora_state, agora_channel, agora_user_account and
 * agora_person_account.
 */
public class Agora implements Serializable {
	/**
	 * Fixed, so that serialized copies still read back after compatible field changes; changing a
	 * field's type breaks that.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed but starting at 0, so the getter gives 0 until a setter passes another value, null
	 * included.
	 */
	private Integer agora_state = 0;
	private String agora_channel;
	private String agora_user_account;
	private String agora_person_account;

	public Integer getAgora_state() {
		return agora_state;
	}
	public void setAgora_state(Integer agora_state) {
		this.agora_state = agora_state;
	}
	public String getAgora_channel() {
		return agora_channel;
	}
	public void setAgora_channel(String agora_channel) {
		this.agora_channel = agora_channel;
	}
	public String getAgora_user_account() {
		return agora_user_account;
	}
	public void setAgora_user_account(String agora_user_account) {
		this.agora_user_account = agora_user_account;
	}
	public String getAgora_person_account() {
		return agora_person_account;
	}
	public void setAgora_person_account(String agora_person_account) {
		this.agora_person_account = agora_person_account;
	}
}
