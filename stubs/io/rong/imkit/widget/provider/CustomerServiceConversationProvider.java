// Stand-in for the Rong Cloud IM SDK (IMKit): the stock row of a customer-service conversation.
package io.rong.imkit.widget.provider;

import io.rong.imlib.model.Conversation.ConversationType;

/** Drawn like a private conversation. */
public class CustomerServiceConversationProvider extends PrivateConversationProvider {

    @Override
    public ConversationType getConversationType() {
        return ConversationType.CUSTOMER_SERVICE;
    }
}
