package message.dispatch;

import io.rong.imlib.model.Message;

/**
 * Hands on each received message after the app's own handling. The open chat already hears of
 * the messages it cares about through MessageUtil.manageExtra, and nothing else registers with
 * this dispatcher, so it has nobody to hand them to.
 */
public class MessageDispatcher {
	private static final MessageDispatcher instance = new MessageDispatcher();

	public static MessageDispatcher getInstance() {
		return instance;
	}

	/**
	 * @param left how many received messages are still to come
	 */
	public void dispatch(Message message, int left) {
	}
}
