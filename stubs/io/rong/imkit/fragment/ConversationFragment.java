// Stand-in for the Rong Cloud IM SDK (IMKit): the conversation screen.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * A list of the conversation's messages above a text field and a send button, built in code.
 * While resumed it follows the current user's store, so received messages show as they arrive
 * and are marked read.
 */
public class ConversationFragment extends Fragment {

    private static final int HISTORY_SIZE = 200;

    private ConversationType conversationType = ConversationType.PRIVATE;
    private String targetId;
    private MessageListAdapter adapter;
    private EditText input;
    private final Runnable storeObserver = this::reload;

    /** Reads rong://<package>/conversation/<type>?targetId=<id>&title=<title>. */
    public void setUri(Uri uri) {
        String type = uri.getLastPathSegment();
        conversationType = type == null ? ConversationType.PRIVATE
                : ConversationType.valueOf(type.toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        reload();
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    /** Null until the view exists. */
    public MessageListAdapter getMessageAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        adapter = onResolveAdapter(context);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Message message = (Message) parent.getItemAtPosition(position);
            RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
            if (listener != null && listener.onMessageClick(getActivity(), view, message)) {
                return;
            }
            if (message.getSentStatus() == Message.SentStatus.FAILED) {
                onResendItemClick(message);
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
            return listener != null
                    && listener.onMessageLongClick(getActivity(), view, (Message) parent.getItemAtPosition(position));
        });

        input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> onSendToggleClick(v, input.getText().toString()));
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addStoreObserver(storeObserver);
        reload();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeStoreObserver(storeObserver);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        adapter = null;
        input = null;
        super.onDestroyView();
    }

    /** The send button: sends the text to the target as a TextMessage and empties the field. */
    public void onSendToggleClick(View view, String text) {
        if (text == null || text.trim().isEmpty() || targetId == null) {
            return;
        }
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)),
                null, null, null);
        if (input != null) {
            input.setText("");
        }
    }

    /** A tap on a sent message that failed: drops the failed copy and sends its content again. */
    public void onResendItemClick(Message message) {
        if (message == null || message.getMessageDirection() != Message.MessageDirection.SEND) {
            return;
        }
        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
        RongIM.getInstance().sendMessage(
                Message.obtain(message.getTargetId(), message.getConversationType(), message.getContent()),
                null, null, null);
    }

    /** Picked images (keys are their uris): each is sent as an ImageMessage. */
    public void onImageResult(LinkedHashMap<String, Integer> selectedImages, boolean original) {
        if (selectedImages == null || targetId == null) {
            return;
        }
        for (String uri : selectedImages.keySet()) {
            RongIM.getInstance().sendMessage(
                    Message.obtain(targetId, conversationType, ImageMessage.obtain(Uri.parse(uri))), null, null, null);
        }
    }

    /** The stand-in's input bar has no voice button and no recorder, so there is nothing to record. */
    public void onVoiceInputToggleTouch(View view, MotionEvent event) {
    }

    /** Returns true when it consumed the back press; the stand-in has no open panel to close. */
    public boolean onBackPressed() {
        return false;
    }

    private void reload() {
        final MessageListAdapter shown = adapter;
        final ConversationType type = conversationType;
        final String target = targetId;
        if (shown == null || target == null) {
            return;
        }
        RongIM.getInstance().getLatestMessages(type, target, HISTORY_SIZE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> newestFirst) {
                        if (shown != adapter || !target.equals(targetId) || type != conversationType) {
                            return;
                        }
                        boolean unread = false;
                        shown.clear();
                        for (int i = newestFirst.size() - 1; i >= 0; i--) {
                            shown.add(newestFirst.get(i));
                            unread |= !newestFirst.get(i).isRead();
                        }
                        shown.notifyDataSetChanged();
                        if (unread && isResumed()) {
                            RongIM.getInstance().clearMessagesUnreadStatus(type, target, null);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // No user connected yet: the list fills when the connection changes the store.
                    }
                });
    }
}
