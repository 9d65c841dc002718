package cn.pelderix.meetoftuhao.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Binds a dialog button click to its owning activity; target must be a BaseActivity and dialog an
 * AlertDialog, checked only when clicked.
 */
final class AlertButtonClickListener implements View.OnClickListener {
  private final Object target;

  private final Object dialog;

  public AlertButtonClickListener(Object target, Object dialog) {
    this.target = target;
    this.dialog = dialog;
  }

  @Override public void onClick(View view) {
    ((BaseActivity) target).onAlertButtonClick((AlertDialog) dialog, view);
  }
}
