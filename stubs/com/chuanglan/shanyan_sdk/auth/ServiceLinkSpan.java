// Stand-in for the ShanYan one-key-login SDK's carrier-agreement link, which can't be reached here.
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;

/**
 * The first link of the consent sentence, drawn like the three clause links. It reports action
 * type 0, before the clauses' 1, 2 and 3.
 */
class ServiceLinkSpan extends ClickableSpan {
    final String title;
    final String message;
    final Context context;
    final String url;
    final int color;

    ServiceLinkSpan(String title, String message, Context context, String url, int color) {
        this.title = title;
        this.message = message;
        this.context = context;
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        if (GlobalState.actionListener != null) {
            GlobalState.actionListener.onActionEvent(0, "" + title, message);
        }
        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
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
