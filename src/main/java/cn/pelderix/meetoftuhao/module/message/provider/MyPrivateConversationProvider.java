package cn.pelderix.meetoftuhao.module.message.provider;

import io.rong.imkit.widget.provider.PrivateConversationProvider;

/**
 * Conversation-list row of a private conversation, as the kit draws it.
 */
public class MyPrivateConversationProvider extends PrivateConversationProvider {
}
