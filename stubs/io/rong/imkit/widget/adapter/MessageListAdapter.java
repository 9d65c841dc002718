// Stand-in for the Rong Cloud IM SDK (IMKit): the message list of the conversation screen.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.IContainerItemProvider.MessageProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Oldest message first. A row is drawn by the template registered for the content type, or else
 * as one text line "sender: summary", sent ones on the right.
 */
public class MessageListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Items are plain Message objects here, whereas IMKit's adapter holds UIMessage wrappers.
     */
    private final List<Message> messages = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void add(Message message) {
        messages.add(message);
    }

    public void addCollection(Collection<Message> collection) {
        messages.addAll(collection);
    }

    public void clear() {
        messages.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = getItem(position);
        MessageContent content = message.getContent();
        MessageProvider<?> template = content == null ? null
                : RongContext.getInstance().getMessageTemplate(content.getClass());
        if (template != null) {
            FrameLayout holder;
            if (convertView instanceof FrameLayout && convertView.getTag() == template) {
                holder = (FrameLayout) convertView;
            } else {
                holder = new FrameLayout(context);
                holder.setTag(template);
                holder.addView(template.newView(context, holder));
            }
            template.bindView(holder.getChildAt(0), position, message);
            return holder;
        }
        TextView row;
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = new TextView(context);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
        }
        row.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
        row.setText(getRowText(message));
        return row;
    }

    /** "sender: summary", the sender's attached name when there is one, marked when the send failed. */
    public static String getRowText(Message message) {
        MessageContent content = message.getContent();
        String sender = content != null && content.getUserInfo() != null && content.getUserInfo().getName() != null
                ? content.getUserInfo().getName() : message.getSenderUserId();
        String text = sender + ": " + getContentSummary(content);
        // A failed send is marked in the row text here; IMKit instead shows a warning icon beside
        // the message.
        return message.getSentStatus() == Message.SentStatus.FAILED ? text + " [发送失败]" : text;
    }

    /** One line describing a content, as a conversation list shows it. */
    public static String getContentSummary(MessageContent content) {
        if (content == null) {
            return "";
        } else if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof RichContentMessage) {
            RichContentMessage rich = (RichContentMessage) content;
            return "[" + rich.getTitle() + "] " + (rich.getContent() == null ? "" : rich.getContent());
        } else if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof VoiceMessage) {
            return "[语音]";
        } else if (content instanceof SightMessage) {
            return "[小视频]";
        } else if (content instanceof CommandMessage) {
            return "";
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return "[" + (tag == null ? content.getClass().getSimpleName() : tag.value()) + "]";
    }
}
