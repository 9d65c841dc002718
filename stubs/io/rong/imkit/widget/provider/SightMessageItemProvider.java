// Stand-in for the Rong Cloud IM SDK (IMKit): the stock row of a short-video message.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;
import io.rong.message.SightMessage;

/** The stand-in cannot play video, so the row is a text line. */
public class SightMessageItemProvider extends IContainerItemProvider.MessageProvider<SightMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return new TextView(context);
    }

    @Override
    public void bindView(View view, int position, SightMessage content, Message message) {
        ((TextView) view).setText(MessageListAdapter.getRowText(message));
    }
}
