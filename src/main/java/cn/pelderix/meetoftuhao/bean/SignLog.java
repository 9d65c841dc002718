package cn.pelderix.meetoftuhao.bean;

/**
 * One day of the sign-in week: keys day (1-7), is_sign (1 signed), is_today.
 */
public class SignLog {
	/**
	 * 1 to 7 through the week.
	 */
	private int day;
	private int is_sign;
	/**
	 * A boolean, while is_sign is an int where 1 means signed.
	 */
	private boolean is_today;

	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public int getIs_sign() {
		return is_sign;
	}
	public void setIs_sign(int is_sign) {
		this.is_sign = is_sign;
	}
	public boolean isIs_today() {
		return is_today;
	}
	public void setIs_today(boolean is_today) {
		this.is_today = is_today;
	}
}
