package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

/**
 * Card of a rich-content message, such as the voice-call invitation inserted after a missed call:
 * the title over the text, sent ones on the right. Taps go to the conversation behaviour listener.
 */
public class MyRichContentMessageItemProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return MyTextMessageItemProvider.newRow(context);
    }

    @Override
    public void bindView(View view, int position, RichContentMessage content, Message message) {
        TextView row = (TextView) view;
        // Set on every bind because rows are recycled. Sent messages go to the end (right) and
        // received ones to the start.
        row.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
        // With no content only the title shows. Otherwise the title and the content are shown on
        // two lines.
        row.setText(content.getContent() == null ? content.getTitle() : content.getTitle() + "\n" + content.getContent());
    }
}
