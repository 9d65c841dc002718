/*
 * Turns a click into a static BaseActivity.dismissDialogOnClick call with the dialog given at
 * construction; it keeps no activity reference of its own.
 */
package cn.pelderix.meetoftuhao.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Forwards a click to BaseActivity.dismissDialogOnClick with the dialog.
 */
final class AlertDismissClickListener implements View.OnClickListener {
  private final AlertDialog dialog;

  public AlertDismissClickListener(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View view) {
    BaseActivity.dismissDialogOnClick(dialog, view);
  }
}
