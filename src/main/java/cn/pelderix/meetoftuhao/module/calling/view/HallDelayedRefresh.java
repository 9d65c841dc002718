package cn.pelderix.meetoftuhao.module.calling.view;

/**
 * Runs the fragment's scheduled action; the object must be a HallFragment.
 */
final class HallDelayedRefresh implements Runnable {
    private final HallFragment fragment;

    public HallDelayedRefresh(HallFragment obj) {
        this.fragment = obj;
    }

    @Override
    public final void run() {
        this.fragment.completeRefresh();
    }
}
