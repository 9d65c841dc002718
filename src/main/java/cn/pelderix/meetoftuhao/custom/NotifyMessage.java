package cn.pelderix.meetoftuhao.custom;

import cn.pelderix.meetoftuhao.bean.User;

/**
 * What the open chat screen is told about its conversation (see NotifyMessageManager).
 */
public interface NotifyMessage {

	/**
	 * A message extra was stored under cacheKey ("jm_message_extra_cache_" + user id + sender id);
	 * the chat with that sender re-reads it.
	 */
	void notice(String cacheKey);

	/**
	 * Shows the greeting-gift prompt.
	 */
	void update(String context);

	void refreshTitle(String text);

	/**
	 * Sends again a Q&A answer or a relation request that failed.
	 */
	void queryQAMessage();

	/**
	 * Calls back the given person.
	 */
	void vcDialBack(User user);
}
