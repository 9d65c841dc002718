package cn.pelderix.meetoftuhao.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Forwards a click to BaseActivity.dismissDialogOnClick; the stored target must be an AlertDialog
 * or the cast throws ClassCastException on click.
 */
final class AlertDismissClickListener implements View.OnClickListener {
  private final Object target;

  public AlertDismissClickListener(Object target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    BaseActivity.dismissDialogOnClick((AlertDialog) target, view);
  }
}
