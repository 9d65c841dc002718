package cn.pelderix.meetoftuhao.module.message.provider;

import io.rong.imkit.widget.provider.CustomerServiceConversationProvider;

/**
 * Conversation-list row of a customer-service conversation, as the kit draws it.
 */
public class MyCustomerServiceConversationProvider extends CustomerServiceConversationProvider {
}
