package cn.pelderix.meetoftuhao.module.message.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener holding a ChatFragmentActivity and its AlertDialog. Wrong runtime types fail with
 * ClassCastException when the click happens.
 */
final class DialogActivityClickHandler implements View.OnClickListener
{
    private final Object activity;
    private final Object dialog;

    private final void handleClick(View view)
    {
        ((ChatFragmentActivity)activity).onRechargeAccept((AlertDialog)dialog, view);
    }

    public DialogActivityClickHandler(Object activity, Object dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        this.handleClick(view);
    }
}
