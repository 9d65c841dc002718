// Stand-in for the Rong Cloud IM SDK: the IM cloud itself, kept in memory and shared by every client
// in this JVM. Tests use its public methods to play another user's side.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds, per user, the conversations (each user's own copy of every message, so a local delete
 * touches only that user), the messages still to be delivered, and the user's live connection.
 * A user's IM token is the user id itself.
 */
public final class IMServer {

    /** A connected client; called from the sending thread, so it must hand work to its own thread. */
    interface Connection {
        void onReceived(Message message, int left);

        void onKicked();
    }

    private static final IMServer INSTANCE = new IMServer();

    private final Map<String, Mailbox> mailboxes = new HashMap<>();
    private boolean openRegistration = true;
    private int nextMessageId = 1;

    private IMServer() {
    }

    public static IMServer getInstance() {
        return INSTANCE;
    }

    // ---- test-facing API ----

    /** Makes the user known to the server and returns the token to connect with (the id itself). */
    public synchronized String register(String userId) {
        requireId(userId);
        mailbox(userId);
        return userId;
    }

    /**
     * With open registration (the default) any non-blank token connects as the user of that id;
     * otherwise only users that were registered, or were sent a message, can connect.
     */
    public synchronized void setOpenRegistration(boolean open) {
        openRegistration = open;
    }

    /** Sends a private message as {@code fromUserId}; returns the sender's stored copy. */
    public Message sendMessage(String fromUserId, String toUserId, MessageContent content) {
        return sendMessage(fromUserId, ConversationType.PRIVATE, toUserId, content);
    }

    /** Sends a message as {@code fromUserId}; returns the sender's stored copy. */
    public Message sendMessage(String fromUserId, ConversationType type, String toUserId, MessageContent content) {
        requireId(fromUserId);
        requireId(toUserId);
        if (type == null || content == null) {
            throw new IllegalArgumentException("type and content are required");
        }
        Message message = Message.obtain(toUserId, type, content);
        message.setSenderUserId(fromUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setSentTime(System.currentTimeMillis());
        message.setRead(true);
        store(fromUserId, message);
        deliver(message);
        return message;
    }

    /** The user's copy of a conversation, oldest first (empty when there is none). */
    public synchronized List<Message> getConversation(String userId, ConversationType type, String targetId) {
        Mailbox box = mailboxes.get(userId);
        Conv conv = box == null ? null : box.conversations.get(key(type, targetId));
        return conv == null ? new ArrayList<Message>() : new ArrayList<>(conv.messages);
    }

    /** Unread received messages of the user in conversations of the given types (all types if none). */
    public synchronized int getUnreadCount(String userId, ConversationType... types) {
        Mailbox box = mailboxes.get(userId);
        if (box == null) {
            return 0;
        }
        List<ConversationType> wanted = Arrays.asList(types);
        int count = 0;
        for (Conv conv : box.conversations.values()) {
            if (!wanted.isEmpty() && !wanted.contains(conv.type)) {
                continue;
            }
            for (Message m : conv.messages) {
                if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.isRead()
                        && (flag(m) & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
                    count++;
                }
            }
        }
        return count;
    }

    public synchronized boolean isConversationTop(String userId, ConversationType type, String targetId) {
        Mailbox box = mailboxes.get(userId);
        Conv conv = box == null ? null : box.conversations.get(key(type, targetId));
        return conv != null && conv.top;
    }

    public synchronized boolean isConnected(String userId) {
        Mailbox box = mailboxes.get(userId);
        return box != null && box.connection != null;
    }

    /** Drops the user's connection as if the user had signed in on another device. */
    public void kickOffline(String userId) {
        Connection old;
        synchronized (this) {
            Mailbox box = mailboxes.get(userId);
            old = box == null ? null : box.connection;
            if (old != null) {
                box.connection = null;
            }
        }
        if (old != null) {
            old.onKicked();
        }
    }

    /** Forgets every user, message and connection. */
    public synchronized void reset() {
        mailboxes.clear();
        openRegistration = true;
        nextMessageId = 1;
    }

    // ---- used by RongIMClient ----

    /** The user id a token stands for, or null when the token is blank or unknown. */
    synchronized String resolveToken(String token) {
        if (isBlank(token)) {
            return null;
        }
        if (!mailboxes.containsKey(token) && !openRegistration) {
            return null;
        }
        mailbox(token);
        return token;
    }

    /** Attaches the connection and hands back the messages that waited for the user. */
    List<Message> connect(String userId, Connection connection) {
        Connection old;
        List<Message> waiting;
        synchronized (this) {
            Mailbox box = mailbox(userId);
            old = box.connection;
            box.connection = connection;
            waiting = new ArrayList<>(box.pending);
            box.pending.clear();
        }
        if (old != null && old != connection) {
            old.onKicked();
        }
        return waiting;
    }

    synchronized void disconnect(String userId, Connection connection) {
        Mailbox box = mailboxes.get(userId);
        if (box != null && box.connection == connection) {
            box.connection = null;
        }
    }

    /** Gives the message an id and keeps it in the user's conversation (unless its type is not kept). */
    synchronized Message store(String userId, Message message) {
        message.setMessageId(nextMessageId++);
        if ((flag(message) & MessageTag.ISPERSISTED) != 0) {
            Mailbox box = mailbox(userId);
            String key = key(message.getConversationType(), message.getTargetId());
            Conv conv = box.conversations.get(key);
            if (conv == null) {
                conv = new Conv(message.getConversationType(), message.getTargetId());
                box.conversations.put(key, conv);
            }
            conv.messages.add(message);
        }
        return message;
    }

    /** Stores the receiver's copy of a sent message and delivers it now or on the receiver's next connect. */
    void deliver(Message sent) {
        Message copy = Message.obtain(sent.getSenderUserId(), sent.getConversationType(),
                RongIMClient.copyContent(sent.getContent()));
        copy.setSenderUserId(sent.getSenderUserId());
        copy.setMessageDirection(Message.MessageDirection.RECEIVE);
        copy.setSentStatus(Message.SentStatus.SENT);
        copy.setExtra(sent.getExtra());
        copy.setSentTime(sent.getSentTime());
        Connection connection;
        synchronized (this) {
            store(sent.getTargetId(), copy);
            Mailbox box = mailbox(sent.getTargetId());
            connection = box.connection;
            if (connection == null) {
                box.pending.add(copy);
            }
        }
        if (connection != null) {
            connection.onReceived(copy, 0);
        }
    }

    synchronized List<Message> latest(String userId, ConversationType type, String targetId, int count) {
        List<Message> all = getConversation(userId, type, targetId);
        List<Message> result = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
            result.add(all.get(i));
        }
        return result;
    }

    /** The user's conversations of the given types (all types if none): top ones first, then the newest. */
    synchronized List<Conversation> conversations(String userId, ConversationType... types) {
        Mailbox box = mailboxes.get(userId);
        List<Conv> convs = new ArrayList<>();
        for (Conv conv : box == null ? new ArrayList<Conv>() : box.conversations.values()) {
            if (types.length == 0 || Arrays.asList(types).contains(conv.type)) {
                convs.add(conv);
            }
        }
        convs.sort((a, b) -> a.top != b.top ? (a.top ? -1 : 1) : Long.compare(b.latestTime(), a.latestTime()));
        List<Conversation> result = new ArrayList<>();
        for (Conv conv : convs) {
            Conversation conversation = new Conversation();
            conversation.setConversationType(conv.type);
            conversation.setTargetId(conv.targetId);
            conversation.setLatestMessage(conv.messages.isEmpty() ? null : conv.messages.get(conv.messages.size() - 1).getContent());
            result.add(conversation);
        }
        return result;
    }

    synchronized boolean removeConversation(String userId, ConversationType type, String targetId) {
        Mailbox box = mailboxes.get(userId);
        return box != null && box.conversations.remove(key(type, targetId)) != null;
    }

    synchronized int deleteMessages(String userId, int[] ids) {
        Mailbox box = mailboxes.get(userId);
        if (box == null || ids == null) {
            return 0;
        }
        int deleted = 0;
        for (Conv conv : box.conversations.values()) {
            for (Iterator<Message> it = conv.messages.iterator(); it.hasNext(); ) {
                if (contains(ids, it.next().getMessageId())) {
                    it.remove();
                    deleted++;
                }
            }
        }
        for (Iterator<Message> it = box.pending.iterator(); it.hasNext(); ) {
            if (contains(ids, it.next().getMessageId())) {
                it.remove();
            }
        }
        return deleted;
    }

    /** Marks the conversation's received messages read; returns how many were unread. */
    synchronized int markRead(String userId, ConversationType type, String targetId) {
        int marked = 0;
        for (Message m : getConversation(userId, type, targetId)) {
            if (!m.isRead()) {
                m.setRead(true);
                marked++;
            }
        }
        return marked;
    }

    synchronized void setConversationTop(String userId, ConversationType type, String targetId, boolean top) {
        Mailbox box = mailbox(userId);
        String key = key(type, targetId);
        Conv conv = box.conversations.get(key);
        if (conv == null) {
            conv = new Conv(type, targetId);
            box.conversations.put(key, conv);
        }
        conv.top = top;
    }

    // ---- internals ----

    private Mailbox mailbox(String userId) {
        Mailbox box = mailboxes.get(userId);
        if (box == null) {
            box = new Mailbox();
            mailboxes.put(userId, box);
        }
        return box;
    }

    private static int flag(Message message) {
        MessageContent content = message.getContent();
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.ISCOUNTED : tag.flag();
    }

    private static String key(ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private static boolean contains(int[] ids, int id) {
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }

    private static void requireId(String userId) {
        if (isBlank(userId)) {
            throw new IllegalArgumentException("user id is blank");
        }
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static final class Mailbox {
        final Map<String, Conv> conversations = new LinkedHashMap<>();
        final List<Message> pending = new ArrayList<>();
        Connection connection;
    }

    private static final class Conv {
        final ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        boolean top;

        Conv(ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        long latestTime() {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getSentTime();
        }
    }
}
