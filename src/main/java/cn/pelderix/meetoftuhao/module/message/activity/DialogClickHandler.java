package cn.pelderix.meetoftuhao.module.message.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener of the recharge dialog's cancel button, forwarded to a ChatFragmentActivity static
 * method.
 */
final class DialogClickHandler implements View.OnClickListener
{
    private final AlertDialog dialog;

    private final void handleClick(View view)
    {
        ChatFragmentActivity.dismissRechargeDialog(this.dialog, view);
    }

    public DialogClickHandler(AlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        this.handleClick(view);
    }
}
