package cn.pelderix.meetoftuhao.module.calling.ui;

/**
 * Runnable that calls VideoDatingFragment.completeLoadMore when posted to run later.
 */
final class VideoDatingDelayedAction implements Runnable {
   private final Object fragment;

   public VideoDatingDelayedAction(Object fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      ((VideoDatingFragment) this.fragment).completeLoadMore();
   }
}
