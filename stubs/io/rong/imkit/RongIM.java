// Stand-in for the Rong Cloud IM SDK (IMKit): the kit's entry point over RongIMClient.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adds to the client what the kit does: the send listener around every send, the sender's user
 * information on outgoing contents, unread-count observers, templates, and starting the
 * conversation screen through a rong:// link.
 */
public class RongIM {

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        /** May return another message to send instead; null cancels the send. */
        Message onSend(Message message);

        /** After the send; the error code is null on success. */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode {
        PARAMETER_ERROR,
        NOT_CONNECTED;

        static SentMessageErrorCode of(RongIMClient.ErrorCode code) {
            return code == RongIMClient.ErrorCode.NOT_CONNECTED ? NOT_CONNECTED : PARAMETER_ERROR;
        }
    }

    private static final RongIM INSTANCE = new RongIM();

    private static volatile ConversationBehaviorListener conversationBehaviorListener;
    private static volatile ConversationListBehaviorListener conversationListBehaviorListener;
    private static volatile UserInfoProvider userInfoProvider;
    private static volatile boolean cacheUserInfo;
    private static final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();

    private final List<UnreadWatch> unreadWatches = new CopyOnWriteArrayList<>();
    private final Runnable unreadRefresher = this::refreshUnreadCounts;
    private volatile OnSendMessageListener sendMessageListener;
    private volatile boolean messageAttachedUserInfo;

    private RongIM() {
        RongIMClient.getInstance().addStoreObserver(unreadRefresher);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Starts the kit afresh: the stock input module is registered and earlier unread observers and screens dropped. */
    public static void init(Context context) {
        RongExtensionManager extensions = RongExtensionManager.getInstance();
        boolean hasDefault = false;
        for (IExtensionModule module : extensions.getExtensionModules()) {
            hasDefault |= module instanceof DefaultExtensionModule;
        }
        if (!hasDefault) {
            extensions.registerExtensionModule(new DefaultExtensionModule());
        }
        INSTANCE.unreadWatches.clear();
        RongIMClient.getInstance().clearStoreObservers();
        RongIMClient.getInstance().addStoreObserver(INSTANCE.unreadRefresher);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    /** Used by the conversation screen for message clicks. */
    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    /** Used by the conversation list for conversation clicks. */
    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    /** With {@code cache}, each user's information is asked of the provider once. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean cache) {
        userInfoProvider = provider;
        cacheUserInfo = cache;
        userInfoCache.clear();
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    /** Sends the content; {@code callback} gets the message id, {@code resultCallback} the message. */
    public void sendMessage(ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, final RongIMClient.SendMessageCallback callback,
                            final RongIMClient.ResultCallback<Message> resultCallback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        if (callback != null) {
                            callback.onSuccess(message.getMessageId());
                        }
                        if (resultCallback != null) {
                            resultCallback.onSuccess(message);
                        }
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        if (callback != null) {
                            callback.onError(message == null ? 0 : message.getMessageId(), errorCode);
                        }
                        if (resultCallback != null) {
                            resultCallback.onError(errorCode);
                        }
                    }
                });
    }

    /**
     * Runs the send listener's onSend (which may swap the message), attaches the sender's user
     * information when asked to, sends, then reports onSent before the caller's callback.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final OnSendMessageListener listener = sendMessageListener;
        Message toSend = listener == null || message == null ? message : listener.onSend(message);
        if (toSend == null && message != null) {
            onMain(() -> {
                if (callback != null) {
                    callback.onError(message, RongIMClient.ErrorCode.SEND_CANCELED);
                }
            });
            return;
        }
        if (messageAttachedUserInfo && toSend != null && toSend.getContent() != null
                && toSend.getContent().getUserInfo() == null) {
            toSend.getContent().setUserInfo(userInfo(RongIMClient.getInstance().getCurrentUserId()));
        }
        RongIMClient.getInstance().sendMessage(toSend, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message sent) {
                if (callback != null) {
                    callback.onAttached(sent);
                }
            }

            @Override
            public void onSuccess(Message sent) {
                if (listener != null) {
                    listener.onSent(sent, null);
                }
                if (callback != null) {
                    callback.onSuccess(sent);
                }
            }

            @Override
            public void onError(Message sent, RongIMClient.ErrorCode errorCode) {
                if (listener != null && sent != null) {
                    listener.onSent(sent, SentMessageErrorCode.of(errorCode));
                }
                if (callback != null) {
                    callback.onError(sent, errorCode);
                }
            }
        });
    }

    public void insertMessage(ConversationType type, String targetId, String senderUserId, MessageContent content,
                              RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().insertMessage(type, targetId, senderUserId, content, callback);
    }

    public void getLatestMessages(ConversationType type, String targetId, int count,
                                  RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getLatestMessages(type, targetId, count, callback);
    }

    public void removeConversation(ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, callback);
    }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId,
                                          RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void setConversationToTop(ConversationType type, String targetId, boolean top,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, top, callback);
    }

    /** Reports the current unread total of the types now, then whenever it changes. */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, ConversationType... types) {
        unreadWatches.add(new UnreadWatch(observer, types));
        onMain(unreadRefresher);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, ConversationType.PRIVATE, targetId, title);
    }

    /** The stand-in's customer service is an ordinary user id; {@code info} is not needed. */
    public void startCustomerServiceChat(Context context, String customerServiceId, String title,
                                         CSCustomServiceInfo info) {
        startConversation(context, ConversationType.CUSTOMER_SERVICE, customerServiceId, title);
    }

    /** Opens rong://<package>/conversation/<type>?targetId=<id>&title=<title>. */
    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        Uri.Builder uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName());
        if (targetId != null) {
            uri.appendQueryParameter("targetId", targetId);
        }
        if (title != null) {
            uri.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The user's information from the provider (asked once when caching), or null; also used by the conversation list. */
    public static UserInfo userInfo(String userId) {
        UserInfoProvider provider = userInfoProvider;
        if (provider == null || userId == null) {
            return null;
        }
        UserInfo info = cacheUserInfo ? userInfoCache.get(userId) : null;
        if (info == null) {
            info = provider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    private void refreshUnreadCounts() {
        for (UnreadWatch watch : unreadWatches) {
            int count = RongIMClient.getInstance().getUnreadCount(watch.types);
            if (count != watch.lastCount) {
                watch.lastCount = count;
                watch.observer.onCountChanged(count);
            }
        }
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static final class UnreadWatch {
        final IUnReadMessageObserver observer;
        final ConversationType[] types;
        int lastCount = -1;

        UnreadWatch(IUnReadMessageObserver observer, ConversationType[] types) {
            this.observer = observer;
            this.types = types;
        }
    }
}
