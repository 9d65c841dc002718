package cn.pelderix.meetoftuhao.interfacemanager;

import cn.pelderix.meetoftuhao.custom.NotifyMessage;

/**
 * Holds the open chat screen (null when none is open), so that received messages can reach it.
 */
public class NotifyMessageManager {
	private static final NotifyMessageManager instance = new NotifyMessageManager();
	/**
	 * volatile, so a screen set or cleared on one thread is seen at once by a reader on another.
	 */
	private volatile NotifyMessage notifyMessage;

	public static NotifyMessageManager getInstance() {
		return instance;
	}

	public NotifyMessage getNotifyMessage() {
		return notifyMessage;
	}

	public void setNotifyMessage(NotifyMessage notifyMessage) {
		this.notifyMessage = notifyMessage;
	}
}
