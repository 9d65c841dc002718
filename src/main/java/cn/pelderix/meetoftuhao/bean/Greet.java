package cn.pelderix.meetoftuhao.bean;

/**
 * A greeting to send (getSayHelloInfo): keys current_step, next_step (absent after the last
 * step), message_content, message_extra (the extra JSON of the text message).
 */
public class Greet {
	private int currentStep;
	/**
	 * Null after the last step. Unboxing it into an int throws NullPointerException, so check for
	 * null first.
	 */
	private Integer nextStep;
	private String messageContent;
	/**
	 * Raw JSON text, kept unparsed.
	 */
	private String messageExtra;

	public int getCurrentStep() {
		return currentStep;
	}
	public void setCurrentStep(int currentStep) {
		this.currentStep = currentStep;
	}
	public Integer getNextStep() {
		return nextStep;
	}
	public void setNextStep(Integer nextStep) {
		this.nextStep = nextStep;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public String getMessageExtra() {
		return messageExtra;
	}
	public void setMessageExtra(String messageExtra) {
		this.messageExtra = messageExtra;
	}
}
