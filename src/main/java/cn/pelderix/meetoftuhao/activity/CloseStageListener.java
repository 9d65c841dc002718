package cn.pelderix.meetoftuhao.activity;

import cn.pelderix.meetoftuhao.view.StageGetLayout;

/**
 * Routes the stage layout's close event to the activity; target must be a BaseActivity.
 */
final class CloseStageListener implements StageGetLayout.CloseListener {
  private final Object target;

  public CloseStageListener(Object target) {
    this.target = target;
  }

  @Override public void onClose() {
    ((BaseActivity) target).onStageCloseClick();
  }
}
