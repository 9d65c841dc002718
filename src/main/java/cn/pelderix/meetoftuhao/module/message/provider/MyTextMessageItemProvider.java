package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Row of a text message: the text, sent ones on the right. Taps on texts with an app extra
 * (e.g. {"extracall":"/video"}) are handled by the conversation behaviour listener, and so is a tapped
 * web link in the text (onMessageLinkClick), as the IM kit's text rows hand it on.
 */
public class MyTextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return newRow(context);
    }

    /** The padded text row that the app's message providers draw in. */
    static TextView newRow(Context context) {
        TextView row = new TextView(context);
        // 8 dp in pixels; at density 2.0 this is 16 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    @Override
    public void bindView(View view, int position, TextMessage content, Message message) {
        TextView row = (TextView) view;
        row.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
        SpannableString text = new SpannableString(content.getContent());
        // Only web addresses are linked. Each URLSpan is replaced below by a span that hands the
        // URL to the behaviour listener.
        Linkify.addLinks(text, Linkify.WEB_URLS);
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        for (final URLSpan link : links) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RongIM.getConversationBehaviorListener().onMessageLinkClick(widget.getContext(), link.getURL());
                }
            }, text.getSpanStart(link), text.getSpanEnd(link), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Removed only after its bounds were read for the replacement, because getSpanStart
            // returns -1 once a span is gone.
            text.removeSpan(link);
        }
        row.setText(text);
        // Only a row with links takes touches itself; the others leave taps to the message list.
        row.setMovementMethod(links.length == 0 ? null : LinkMovementMethod.getInstance());
    }
}
