package cn.pelderix.meetoftuhao.module.message.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener for the AlertDialog, forwarded to a ChatFragmentActivity static method. The
 * dialog must be an AlertDialog or the cast throws.
 */
final class DialogClickHandler implements View.OnClickListener
{
    private final Object dialog;

    private final void handleClick(View view)
    {
        ChatFragmentActivity.dismissRechargeDialog((AlertDialog)this.dialog, view);
    }

    public DialogClickHandler(Object dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        this.handleClick(view);
    }
}
