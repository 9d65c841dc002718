package cn.pelderix.meetoftuhao.module.calling.ui;

/**
 * Runnable that calls VideoDatingFragment.completeRefresh when posted to run later.
 */
final class VideoDatingDelayedRefresh implements Runnable {
   private final Object fragment;

   public VideoDatingDelayedRefresh(Object fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      ((VideoDatingFragment) this.fragment).completeRefresh();
   }
}
