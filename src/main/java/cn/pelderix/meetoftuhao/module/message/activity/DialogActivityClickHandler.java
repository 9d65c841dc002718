package cn.pelderix.meetoftuhao.module.message.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener of the recharge dialog's accept button, holding the ChatFragmentActivity and its
 * AlertDialog.
 */
final class DialogActivityClickHandler implements View.OnClickListener
{
    private final ChatFragmentActivity activity;
    private final AlertDialog dialog;

    private final void handleClick(View view)
    {
        activity.onRechargeAccept(dialog, view);
    }

    public DialogActivityClickHandler(ChatFragmentActivity activity, AlertDialog dialog)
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
