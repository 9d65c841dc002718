/*
 * Draws a VideoCallEndMessage as a padded TextView from MyTextMessageItemProvider.newRow; bindView
 * casts the view back, which holds only because newView returns that TextView.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.bean.VideoCallEndMessage;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Row of the app's own VideoCallEndMessage: its text as a centred notice.
 */
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<VideoCallEndMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView row = MyTextMessageItemProvider.newRow(context);
        // Centred in both directions, unlike the text rows, which put sent messages on the right.
        row.setGravity(Gravity.CENTER);
        return row;
    }

    @Override
    public void bindView(View view, int position, VideoCallEndMessage content, Message message) {
        ((TextView) view).setText(content.getContent());
    }
}
