// Stand-in for the Rong Cloud IM SDK (IMLib): this process's client of the IM server (IMServer).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connects one user at a time to the in-memory {@link IMServer} and keeps that user's local
 * store there. Every callback runs on the main thread, posted after the call returns.
 */
public class RongIMClient {

    private static final String TAG = "RongIMClient";

    /**
     * Only three codes here; the SDK's ErrorCode has many more, each with a numeric value.
     */
    public enum ErrorCode {
        /** Missing target, type or content. */
        PARAMETER_ERROR,
        /** No user is connected (or, for local operations, none has connected since logout). */
        NOT_CONNECTED,
        /** The send listener returned null. */
        SEND_CANCELED
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        /** The token is blank or names no user the server accepts. */
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** {@code left} is how many delivered messages follow this one in the same batch. */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {

        /**
         * Three states here; the SDK also reports states such as connecting, network unavailable
         * and token incorrect.
         */
        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED,
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> MESSAGE_TYPES = new ConcurrentHashMap<>();

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(RichContentMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(InformationNotificationMessage.class);
        registerMessageType(CommandMessage.class);
    }

    private final IMServer server = IMServer.getInstance();
    private final List<Runnable> storeObservers = new CopyOnWriteArrayList<>();
    private volatile String currentUserId;
    /** The user whose server connection this client holds; set at once, unlike currentUserId. */
    private volatile String sessionUserId;
    private volatile ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private volatile OnReceiveMessageListener receiveListener;
    private volatile ConnectionStatusListener statusListener;

    private final IMServer.Connection connection = new IMServer.Connection() {
        @Override
        public void onReceived(final Message message, final int left) {
            runOnMain(() -> {
                if (status == ConnectionStatus.CONNECTED) {
                    receive(message, left);
                    notifyStoreChanged();
                }
            });
        }

        @Override
        public void onKicked() {
            runOnMain(() -> {
                if (status == ConnectionStatus.CONNECTED) {
                    changeStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                }
            });
        }
    };

    protected RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Resolves the token to a user id (the token is the id), then reports onSuccess(userId), then
     * CONNECTED to the status listener, then the messages that waited, {@code left} counting down
     * to 0. The waiting messages come after onSuccess returns, so a receive listener installed
     * inside onSuccess gets them.
     */
    public static void connect(String token, final ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.statusListener = listener;
    }

    /** Maps the type's {@link MessageTag} name to it, so received messages decode into it. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        // A type without @MessageTag throws IllegalArgumentException here; the SDK declares the
        // checked AnnotationNotFoundException instead.
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        MESSAGE_TYPES.put(tag.value(), type);
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** The connected user, kept after disconnect (local store stays usable) and cleared by logout. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    /** Stops delivery; messages sent to this user wait on the server for the next connect. */
    public void disconnect() {
        String userId = sessionUserId;
        if (userId != null) {
            server.disconnect(userId, connection);
        }
        runOnMain(() -> {
            if (status != ConnectionStatus.DISCONNECTED) {
                changeStatus(ConnectionStatus.DISCONNECTED);
            }
        });
    }

    /** Disconnects and forgets the user the token stood for; local operations then fail. */
    public void logout() {
        disconnect();
        sessionUserId = null;
        runOnMain(() -> currentUserId = null);
    }

    /**
     * Sends as the current user: id, direction SEND, sender set; stored in the sender's
     * conversation, then handed to the server for the target. When not connected the message is
     * kept as FAILED and onError gets its id. There is no push service, so the push texts are unused.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final String me = currentUserId;
        if (message == null || message.getContent() == null || message.getConversationType() == null
                || IMServer.isBlank(message.getTargetId())) {
            fail(message, ErrorCode.PARAMETER_ERROR, callback);
            return;
        }
        if (me == null) {
            fail(message, ErrorCode.NOT_CONNECTED, callback);
            return;
        }
        final boolean online = status == ConnectionStatus.CONNECTED;
        message.setSenderUserId(me);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(online ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        message.setSentTime(System.currentTimeMillis());
        message.setRead(true);
        server.store(me, message);
        if (online) {
            server.deliver(message);
        }
        runOnMain(() -> {
            if (callback != null) {
                callback.onAttached(message);
                if (online) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, ErrorCode.NOT_CONNECTED);
                }
            }
            notifyStoreChanged();
        });
    }

    /** Stores a message in the current user's conversation only; it is not delivered and counts as read. */
    public void insertMessage(ConversationType type, String targetId, String senderUserId, MessageContent content,
                              final ResultCallback<Message> callback) {
        String me = currentUserId;
        if (me == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        if (type == null || IMServer.isBlank(targetId) || content == null) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(me.equals(senderUserId)
                ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setSentTime(System.currentTimeMillis());
        message.setRead(true);
        server.store(me, message);
        succeed(callback, message, true);
    }

    /** Newest first, at most {@code count}. */
    public void getLatestMessages(ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        String me = currentUserId;
        if (me == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        succeed(callback, server.latest(me, type, targetId, count), false);
    }

    /** The current user's conversations of the given types (all types if none): top ones first, then the newest. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, ConversationType... types) {
        String me = currentUserId;
        if (me == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        succeed(callback, server.conversations(me, types), false);
    }

    public void removeConversation(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        String me = currentUserId;
        if (me == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        boolean removed = server.removeConversation(me, type, targetId);
        succeed(callback, Boolean.TRUE, removed);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        String me = currentUserId;
        if (me == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        int deleted = server.deleteMessages(me, messageIds);
        succeed(callback, Boolean.TRUE, deleted > 0);
    }

    /** Marks the conversation's received messages read. */
    public void clearMessagesUnreadStatus(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        String me = currentUserId;
        if (me == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        int marked = server.markRead(me, type, targetId);
        succeed(callback, Boolean.TRUE, marked > 0);
    }

    public void setConversationToTop(ConversationType type, String targetId, boolean top,
                                     ResultCallback<Boolean> callback) {
        String me = currentUserId;
        if (me == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        server.setConversationTop(me, type, targetId, top);
        succeed(callback, Boolean.TRUE, true);
    }

    /** Unread received messages of the current user in the given conversation types (all if none). */
    public int getUnreadCount(ConversationType... types) {
        String me = currentUserId;
        return me == null ? 0 : server.getUnreadCount(me, types);
    }

    /** Runs the observer on the main thread after any change to the current user's messages. */
    public void addStoreObserver(Runnable observer) {
        storeObservers.add(observer);
    }

    public void removeStoreObserver(Runnable observer) {
        storeObservers.remove(observer);
    }

    /** Forgets every store observer. */
    public void clearStoreObservers() {
        storeObservers.clear();
    }

    /** A fresh copy of the content decoded by the type registered for its object name. */
    static MessageContent copyContent(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        Class<? extends MessageContent> type = tag == null ? null : MESSAGE_TYPES.get(tag.value());
        if (type == null) {
            Log.w(TAG, content.getClass().getName() + " is not a registered message type; delivered as is");
            return content;
        }
        try {
            MessageContent copy = type.getConstructor(byte[].class).newInstance((Object) content.encode());
            copy.setUserInfo(content.getUserInfo());
            return copy;
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "cannot decode " + tag.value() + " with " + type.getName() + "; delivered as is", e);
            return content;
        }
    }

    static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private void doConnect(String token, final ConnectCallback callback) {
        final String userId = server.resolveToken(token);
        if (userId == null) {
            runOnMain(() -> {
                if (callback != null) {
                    callback.onTokenIncorrect();
                }
            });
            return;
        }
        String previous = sessionUserId;
        if (previous != null && !previous.equals(userId)) {
            server.disconnect(previous, connection);
        }
        sessionUserId = userId;
        final List<Message> waiting = server.connect(userId, connection);
        runOnMain(() -> {
            currentUserId = userId;
            status = ConnectionStatus.CONNECTED;
            if (callback != null) {
                callback.onSuccess(userId);
            }
            changeStatus(ConnectionStatus.CONNECTED);
            for (int i = 0; i < waiting.size(); i++) {
                receive(waiting.get(i), waiting.size() - 1 - i);
            }
            notifyStoreChanged();
        });
    }

    private void receive(Message message, int left) {
        OnReceiveMessageListener listener = receiveListener;
        if (listener != null) {
            listener.onReceived(message, left);
        }
    }

    private void changeStatus(ConnectionStatus newStatus) {
        status = newStatus;
        ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            listener.onChanged(newStatus);
        }
    }

    private void notifyStoreChanged() {
        for (Runnable observer : storeObservers) {
            observer.run();
        }
    }

    private <T> void succeed(final ResultCallback<T> callback, final T value, final boolean changed) {
        runOnMain(() -> {
            if (callback != null) {
                callback.onSuccess(value);
            }
            if (changed) {
                notifyStoreChanged();
            }
        });
    }

    private static void fail(final ResultCallback<?> callback, final ErrorCode code) {
        runOnMain(() -> {
            if (callback != null) {
                callback.onError(code);
            }
        });
    }

    private static void fail(final Message message, final ErrorCode code,
                             final IRongCallback.ISendMessageCallback callback) {
        runOnMain(() -> {
            if (callback != null) {
                callback.onError(message, code);
            }
        });
    }
}
