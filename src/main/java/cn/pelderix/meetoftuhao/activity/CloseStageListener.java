package cn.pelderix.meetoftuhao.activity;

import cn.pelderix.meetoftuhao.view.StageGetLayout;

/**
 * Routes the stage layout's close event to the activity.
 */
final class CloseStageListener implements StageGetLayout.CloseListener {
  private final BaseActivity target;

  public CloseStageListener(BaseActivity target) {
    this.target = target;
  }

  @Override public void onClose() {
    target.onStageCloseClick();
  }
}
