package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * The app's message list of the conversation screen (IConversationFragment); rows are drawn by
 * the templates registered at startup.
 */
public class IMessageListAdapter extends MessageListAdapter {

    /**
     * Adds nothing to the kit's adapter; the registered providers draw the rows.
     */
    public IMessageListAdapter(Context context) {
        super(context);
    }
}
