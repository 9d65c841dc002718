package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.DialogInterface;

/**
 * Dismiss listener that sends the dismissed dialog to the ChatFragmentActivity it holds. The
 * activity is cast at dismiss time, not when the listener is built.
 */
final class DialogDismissHandler implements DialogInterface.OnDismissListener
{
    private final Object activity;

    private final void handleDismiss(DialogInterface dialogInterface)
    {
        ((ChatFragmentActivity)this.activity).onRechargeDialogDismiss(dialogInterface);
    }

    public DialogDismissHandler(Object activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        this.handleDismiss(dialogInterface);
    }
}
