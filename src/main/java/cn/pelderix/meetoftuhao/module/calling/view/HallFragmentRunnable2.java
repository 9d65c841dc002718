package cn.pelderix.meetoftuhao.module.calling.view;

/**
 * Runs the fragment's scheduled action; the object must be a HallFragment.
 */
final class HallFragmentRunnable2 implements Runnable {
    private final Object fragment;

    public HallFragmentRunnable2(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void run() {
        ((HallFragment) this.fragment).runScheduledAction();
    }
}
