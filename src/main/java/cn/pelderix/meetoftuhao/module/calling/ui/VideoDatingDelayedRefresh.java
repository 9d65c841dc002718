package cn.pelderix.meetoftuhao.module.calling.ui;

/**
 * Runnable that calls VideoDatingFragment.completeRefresh when posted to run later.
 */
final class VideoDatingDelayedRefresh implements Runnable {
   private final VideoDatingFragment fragment;

   public VideoDatingDelayedRefresh(VideoDatingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      this.fragment.completeRefresh();
   }
}
