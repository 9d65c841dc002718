/*
 * Keeps the red-dot flags and unread counts of the app's entries as plain fields: booleans tell
 * whether an entry has something new, ints count new items, and two doubles hold amounts. Getters
 * and setters neither check nor convert, and each field starts at false, 0 or 0.0 until it is set.
 */
package cn.pelderix.meetoftuhao.bean;

/**
 * The red dots and counts of the redpoint reply, filled in by NewsService.
 */
public class RedPointNews {
	/**
	 * Each boolean getter uses the get prefix, as getHasNewActivity, not is.
	 */
	private boolean hasNewActivity;
	private boolean hasNewGoods;
	private boolean hasNewGift;
	private boolean hasNewIdolDynamic;
	private boolean hasNewTheme;
	private boolean isSignup;
	/**
	 * The counts are ints with no range check, so a negative number given to a setter is kept as
	 * it is.
	 */
	private int newFansNum;
	private int newReplyNum;
	private int newVisitedNum;
	private int agreedNum;
	private int dateNoticeNum;
	private int dynamicNoticeNum;
	/**
	 * incomeY and fincomeY are doubles, so they may hold fractions, and they read 0.0 when unset.
	 */
	private double incomeY;
	private double fincomeY;

	public boolean getHasNewActivity() {
		return hasNewActivity;
	}
	public void setHasNewActivity(boolean hasNewActivity) {
		this.hasNewActivity = hasNewActivity;
	}
	public boolean getHasNewGoods() {
		return hasNewGoods;
	}
	public void setHasNewGoods(boolean hasNewGoods) {
		this.hasNewGoods = hasNewGoods;
	}
	public boolean getHasNewGift() {
		return hasNewGift;
	}
	public void setHasNewGift(boolean hasNewGift) {
		this.hasNewGift = hasNewGift;
	}
	public boolean getHasNewIdolDynamic() {
		return hasNewIdolDynamic;
	}
	public void setHasNewIdolDynamic(boolean hasNewIdolDynamic) {
		this.hasNewIdolDynamic = hasNewIdolDynamic;
	}
	public boolean getHasNewTheme() {
		return hasNewTheme;
	}
	public void setHasNewTheme(boolean hasNewTheme) {
		this.hasNewTheme = hasNewTheme;
	}
	public boolean getIsSignup() {
		return isSignup;
	}
	public void setIsSignup(boolean isSignup) {
		this.isSignup = isSignup;
	}
	public int getNewFansNum() {
		return newFansNum;
	}
	public void setNewFansNum(int newFansNum) {
		this.newFansNum = newFansNum;
	}
	public int getNewReplyNum() {
		return newReplyNum;
	}
	public void setNewReplyNum(int newReplyNum) {
		this.newReplyNum = newReplyNum;
	}
	public int getNewVisitedNum() {
		return newVisitedNum;
	}
	public void setNewVisitedNum(int newVisitedNum) {
		this.newVisitedNum = newVisitedNum;
	}
	public int getAgreedNum() {
		return agreedNum;
	}
	public void setAgreedNum(int agreedNum) {
		this.agreedNum = agreedNum;
	}
	public int getDateNoticeNum() {
		return dateNoticeNum;
	}
	public void setDateNoticeNum(int dateNoticeNum) {
		this.dateNoticeNum = dateNoticeNum;
	}
	public int getDynamicNoticeNum() {
		return dynamicNoticeNum;
	}
	public void setDynamicNoticeNum(int dynamicNoticeNum) {
		this.dynamicNoticeNum = dynamicNoticeNum;
	}
	public double getIncomeY() {
		return incomeY;
	}
	public void setIncomeY(double incomeY) {
		this.incomeY = incomeY;
	}
	public double getFincomeY() {
		return fincomeY;
	}
	public void setFincomeY(double fincomeY) {
		this.fincomeY = fincomeY;
	}
}
