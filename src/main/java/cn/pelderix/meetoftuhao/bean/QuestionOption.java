package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * One answer offered to a greeting question: keys option_id, option_content (sent as the chat
 * text), title (shown).
 */
public class QuestionOption implements Serializable {
	/**
	 * Kept at 1L because options are serialized inside a cached MessageExtra.
	 */
	private static final long serialVersionUID = 1L;
	private long optionId;
	private String optionContent;
	private String title;

	public long getOptionId() {
		return optionId;
	}
	public void setOptionId(long optionId) {
		this.optionId = optionId;
	}
	public String getOptionContent() {
		return optionContent;
	}
	public void setOptionContent(String optionContent) {
		this.optionContent = optionContent;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
