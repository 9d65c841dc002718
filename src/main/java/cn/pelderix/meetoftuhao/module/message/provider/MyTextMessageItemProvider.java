package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Row of a text message: the text, sent ones on the right. Taps on texts with an app extra
 * (e.g. {"extracall":"/video"}) are handled by the conversation behaviour listener.
 */
public class MyTextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return newRow(context);
    }

    /** The padded text row that the app's message providers draw in. */
    static TextView newRow(Context context) {
        TextView row = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    @Override
    public void bindView(View view, int position, TextMessage content, Message message) {
        TextView row = (TextView) view;
        row.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
        row.setText(content.getContent());
    }
}
