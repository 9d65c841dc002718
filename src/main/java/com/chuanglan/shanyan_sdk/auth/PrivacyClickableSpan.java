/*
 * Clickable span for a protocol link in the agreement text. A click notifies
 * GlobalState.actionListener, if set, with event type 1 plus the title and value, then opens
 * CTCCPrivacyProtocolActivity with the url and title as extras.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;

class PrivacyClickableSpan extends ClickableSpan {
    final String title;
    final String value;
    final Context context;
    final String url;
    final int color;

    PrivacyClickableSpan(String title, String value, Context context, String url, int color) {
        this.title = title;
        this.value = value;
        this.context = context;
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
if(GlobalState.actionListener!=null){
    // Concatenating with an empty string turns a null title into the text "null" rather than
    // passing null.
    GlobalState.actionListener.onActionEvent(1,title+"",value);
}
        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // NEW_TASK lets startActivity work when context is not an Activity, such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default underlined link style with plain text in the given color and with
        // no shadow.
        ds.setUnderlineText(false);
        ds.setColor(color);
        ds.clearShadowLayer();
    }
}
