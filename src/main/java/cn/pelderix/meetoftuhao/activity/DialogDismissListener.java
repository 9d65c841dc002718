package cn.pelderix.meetoftuhao.activity;

import android.content.DialogInterface;

/**
 * Forwards dialog dismissal to the activity; target must be a BaseActivity or the cast fails at
 * dismiss time.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
  private final Object target;

  public DialogDismissListener(Object target) {
    this.target = target;
  }

  @Override public void onDismiss(DialogInterface dialogInterface) {
    ((BaseActivity) target).onDialogDismiss(dialogInterface);
  }
}
