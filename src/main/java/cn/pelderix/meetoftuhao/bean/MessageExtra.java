package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The extra of a received chat message, kept in ObjectCache under "jm_message_extra_cache_" + the
 * user's id + the sender's id. Each field names the extra key it comes from.
 */
public class MessageExtra implements Serializable {
	/**
	 * Kept at 1L so extras cached earlier still read back. Every field type must be Serializable,
	 * as QuestionOption and Goods are, and so must the List given to setReplayContent.
	 */
	private static final long serialVersionUID = 1L;
	private String extraType;// extratype
	private String replayExtra;// replay_extra: JSON text holding next_step; without it, the extra itself
	private List<QuestionOption> replayContent;// replay_content
	/**
	 * Boxed, so it is null when next_step was never set.
	 */
	private Integer nextStep;// next_step
	/**
	 * Primitive, so it is 0, neither 1 nor 2, until set.
	 */
	private int isrbt;// fromtype_isrbt: 1 Q&A, 2 part-timer
	private String strategyType;// strategy_type
	/**
	 * These ids and the timestamp are primitives: 0 rather than null when never set.
	 */
	private long dateId;// date_id
	private long themeId;// theme_id
	private long replyid;// reply_id
	private long endTimgStamp;// end_timgstamp
	private Goods gift;// the hello_gift keys
	private String sendUserName;// send_user_name
	private String helloContent;// hello_content
	/**
	 * Never comes from the server; false until set locally.
	 */
	private boolean seeMail;// set locally once the mail is seen

	public String getExtraType() {
		return extraType;
	}
	public void setExtraType(String extraType) {
		this.extraType = extraType;
	}
	public String getReplayExtra() {
		return replayExtra;
	}
	public void setReplayExtra(String replayExtra) {
		this.replayExtra = replayExtra;
	}
	public List<QuestionOption> getReplayContent() {
		return replayContent;
	}
	public void setReplayContent(List<QuestionOption> replayContent) {
		this.replayContent = replayContent;
	}
	public Integer getNextStep() {
		return nextStep;
	}
	public void setNextStep(Integer nextStep) {
		this.nextStep = nextStep;
	}
	public int getIsrbt() {
		return isrbt;
	}
	public void setIsrbt(int isrbt) {
		this.isrbt = isrbt;
	}
	public String getStrategyType() {
		return strategyType;
	}
	public void setStrategyType(String strategyType) {
		this.strategyType = strategyType;
	}
	public long getDateId() {
		return dateId;
	}
	public void setDateId(long dateId) {
		this.dateId = dateId;
	}
	public long getThemeId() {
		return themeId;
	}
	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}
	public long getReplyid() {
		return replyid;
	}
	public void setReplyid(long replyid) {
		this.replyid = replyid;
	}
	public long getEndTimgStamp() {
		return endTimgStamp;
	}
	public void setEndTimgStamp(long endTimgStamp) {
		this.endTimgStamp = endTimgStamp;
	}
	public Goods getGift() {
		return gift;
	}
	public void setGift(Goods gift) {
		this.gift = gift;
	}
	public String getSendUserName() {
		return sendUserName;
	}
	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}
	public String getHelloContent() {
		return helloContent;
	}
	public void setHelloContent(String helloContent) {
		this.helloContent = helloContent;
	}
	public boolean isSeeMail() {
		return seeMail;
	}
	public void setSeeMail(boolean seeMail) {
		this.seeMail = seeMail;
	}
}
