// Stand-in for the Rong Cloud IM SDK (IMKit): the kit's registry of display templates.
package io.rong.imkit;

import io.rong.imkit.widget.provider.IContainerItemProvider.ConversationProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider.MessageProvider;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.MessageContent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongContext {

    private static final RongContext INSTANCE = new RongContext();

    private final Map<Class<?>, MessageProvider<?>> messageTemplates = new ConcurrentHashMap<>();
    private final Map<ConversationType, ConversationProvider<?>> conversationTemplates = new ConcurrentHashMap<>();

    private RongContext() {
    }

    public static RongContext getInstance() {
        return INSTANCE;
    }

    /**
     * The template draws the content type named by its type argument, e.g. a provider declared
     * {@code extends MessageProvider<TextMessage>} draws text messages; a later one replaces an earlier one.
     */
    public void registerMessageTemplate(MessageProvider<?> provider) {
        messageTemplates.put(contentTypeOf(provider), provider);
    }

    /** The template for the content type or its nearest registered superclass, or null. */
    public MessageProvider<?> getMessageTemplate(Class<? extends MessageContent> contentType) {
        for (Class<?> c = contentType; c != null; c = c.getSuperclass()) {
            MessageProvider<?> provider = messageTemplates.get(c);
            if (provider != null) {
                return provider;
            }
        }
        return null;
    }

    public void registerConversationTemplate(ConversationProvider<?> provider) {
        conversationTemplates.put(provider.getConversationType(), provider);
    }

    public ConversationProvider<?> getConversationTemplate(ConversationType type) {
        return conversationTemplates.get(type);
    }

    private static Class<?> contentTypeOf(MessageProvider<?> provider) {
        for (Class<?> c = provider.getClass(); c != null; c = c.getSuperclass()) {
            Type parent = c.getGenericSuperclass();
            if (parent instanceof ParameterizedType
                    && ((ParameterizedType) parent).getRawType() == MessageProvider.class) {
                Type argument = ((ParameterizedType) parent).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
                break;
            }
        }
        throw new IllegalArgumentException(provider.getClass().getName()
                + " must extend MessageProvider<SomeMessageContent> with a concrete content type");
    }
}
