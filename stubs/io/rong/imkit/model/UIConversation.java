// Stand-in for the Rong Cloud IM SDK (IMKit): one row of a conversation list.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;

public class UIConversation {

    private final ConversationType conversationType;
    private final String conversationTargetId;
    private final String uiConversationTitle;
    private final Message latestMessage;

    /**
     * Holds only these four values, unlike IMKit's UIConversation, which also carries the unread
     * count and more.
     */
    public UIConversation(ConversationType conversationType, String conversationTargetId, String uiConversationTitle,
                          Message latestMessage) {
        this.conversationType = conversationType;
        this.conversationTargetId = conversationTargetId;
        this.uiConversationTitle = uiConversationTitle;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return conversationTargetId;
    }

    public String getUIConversationTitle() {
        return uiConversationTitle;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }
}
