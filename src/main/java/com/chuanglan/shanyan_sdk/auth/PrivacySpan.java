/*
 * Clickable span for an agreement link in the privacy text. It is drawn in one fixed color with no
 * underline or shadow. On click it reports an action event and opens CTCCPrivacyProtocolActivity
 * with the link's url and title.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;

class PrivacySpan extends ClickableSpan {
    final Context context;
    final int color;
    final String title;
    final String url;
    final String logText;

    PrivacySpan(String title, String logText, Context context, String privacyUrl, int agreementColor) {
        super();
        this.title = title;
        this.logText = logText;
        this.context = context;
        this.url = privacyUrl;
        this.color = agreementColor;
    }

    @Override
    public void onClick(View view) {
        if (GlobalState.actionListener != null) {
            // String concatenation turns a null title into "null" instead of passing null.
            GlobalState.actionListener.onActionEvent(2, "" + title, logText);
        }
        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a non-Activity context such as
        // an application context throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(false);
        textPaint.setColor(this.color);
        textPaint.clearShadowLayer();
    }
}
