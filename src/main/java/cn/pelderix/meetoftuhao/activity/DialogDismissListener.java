/*
 * Relays a dialog's dismissal to BaseActivity.onDialogDismiss, passing the DialogInterface
 * unchanged; it holds only the activity, so any dialog can use it.
 */
package cn.pelderix.meetoftuhao.activity;

import android.content.DialogInterface;

/**
 * Forwards dialog dismissal to the activity.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
  private final BaseActivity target;

  public DialogDismissListener(BaseActivity target) {
    this.target = target;
  }

  @Override public void onDismiss(DialogInterface dialogInterface) {
    target.onDialogDismiss(dialogInterface);
  }
}
