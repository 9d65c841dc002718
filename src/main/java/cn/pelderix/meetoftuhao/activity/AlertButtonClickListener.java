/*
 * Forwards a view click to BaseActivity.onAlertButtonClick along with the activity and dialog
 * fixed at construction, so each dialog needs its own instance.
 */
package cn.pelderix.meetoftuhao.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Binds a dialog button click to its owning activity.
 */
final class AlertButtonClickListener implements View.OnClickListener {
  private final BaseActivity target;

  private final AlertDialog dialog;

  public AlertButtonClickListener(BaseActivity target, AlertDialog dialog) {
    this.target = target;
    this.dialog = dialog;
  }

  @Override public void onClick(View view) {
    target.onAlertButtonClick(dialog, view);
  }
}
