// Stand-in for the Rong Cloud IM SDK (IMKit): templates that draw one list row.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    void bindView(View view, int position, T data);

    /**
     * Draws the messages whose content is {@code T} in the conversation screen; registered with
     * {@code RongIM.registerMessageTemplate}, which reads {@code T} from the subclass declaration.
     */
    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider<Message> {

        @Override
        @SuppressWarnings("unchecked")
        public void bindView(View view, int position, Message message) {
            bindView(view, position, (T) message.getContent(), message);
        }

        public abstract void bindView(View view, int position, T content, Message message);
    }

    /** Draws the conversations of one type in a conversation list. */
    abstract class ConversationProvider<T> implements IContainerItemProvider<T> {

        public abstract ConversationType getConversationType();
    }
}
