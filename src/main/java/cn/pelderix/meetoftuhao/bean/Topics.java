package cn.pelderix.meetoftuhao.bean;

/**
 * A topic of a dynamic: keys topic_id and topic_context.
 */
public class Topics {
	/**
	 * 0 until set.
	 */
	private long topic_id;
	private String topic_context;

	public long getTopic_id() {
		return topic_id;
	}
	public void setTopic_id(long topic_id) {
		this.topic_id = topic_id;
	}
	public String getTopic_context() {
		return topic_context;
	}
	public void setTopic_context(String topic_context) {
		this.topic_context = topic_context;
	}
}
