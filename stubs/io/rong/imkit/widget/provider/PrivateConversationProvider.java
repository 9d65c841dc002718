// Stand-in for the Rong Cloud IM SDK (IMKit): the stock row of a private conversation.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;

/** Two lines: the title (or the target id) and a summary of the latest message. */
public class PrivateConversationProvider extends IContainerItemProvider.ConversationProvider<UIConversation> {

    @Override
    public ConversationType getConversationType() {
        return ConversationType.PRIVATE;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView row = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    @Override
    public void bindView(View view, int position, UIConversation data) {
        String title = data.getUIConversationTitle() != null ? data.getUIConversationTitle()
                : data.getConversationTargetId();
        Message latest = data.getLatestMessage();
        String summary = latest == null ? "" : MessageListAdapter.getContentSummary(latest.getContent());
        ((TextView) view).setText(title + "\n" + summary);
    }
}
