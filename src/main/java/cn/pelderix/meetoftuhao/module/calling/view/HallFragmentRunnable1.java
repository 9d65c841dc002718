package cn.pelderix.meetoftuhao.module.calling.view;

/**
 * Runs the fragment's queued action; the object must be a HallFragment.
 */
final class HallFragmentRunnable1 implements Runnable {
    private final Object fragment;

    public HallFragmentRunnable1(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void run() {
        ((HallFragment) this.fragment).runQueuedAction();
    }
}
