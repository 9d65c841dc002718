/*
 * Clickable span for a privacy-agreement link in styled text: a click first reports an action
 * event, when a global listener is set, then opens CTCCPrivacyProtocolActivity with the link's url
 * and title, while drawing uses the given color without underline.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;

class PrivacyLinkSpan extends ClickableSpan {
    final String title;
    final String source;
    final Context context;
    final String url;
    final int color;

    PrivacyLinkSpan(String title, String source, Context context, String url, int color) {
        this.title = title;
        this.source = source;
        this.context = context;
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        if (null != GlobalState.actionListener) {
            // Event code 3 carries the title and source; concatenating with "" turns a null title
            // into the text "null".
            GlobalState.actionListener.onActionEvent(3, "" + title, source);
        }

        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // NEW_TASK lets startActivity work when the stored context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(color);
        ds.clearShadowLayer();
    }
}
