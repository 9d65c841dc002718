package cn.pelderix.meetoftuhao.module.calling.ui;

/**
 * Runnable that calls VideoDatingFragment.completeLoadMore when posted to run later.
 */
final class VideoDatingDelayedAction implements Runnable {
   private final VideoDatingFragment fragment;

   public VideoDatingDelayedAction(VideoDatingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      this.fragment.completeLoadMore();
   }
}
