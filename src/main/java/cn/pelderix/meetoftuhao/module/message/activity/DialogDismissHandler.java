package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.DialogInterface;

/**
 * Dismiss listener of the recharge dialog that sends the dismissed dialog to the
 * ChatFragmentActivity it holds.
 */
final class DialogDismissHandler implements DialogInterface.OnDismissListener
{
    private final ChatFragmentActivity activity;

    private final void handleDismiss(DialogInterface dialogInterface)
    {
        this.activity.onRechargeDialogDismiss(dialogInterface);
    }

    public DialogDismissHandler(ChatFragmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        this.handleDismiss(dialogInterface);
    }
}
