package cn.pelderix.meetoftuhao.module.calling.view;

/**
 * Completes the fragment's refresh, posted with a delay.
 */
final class HallDelayedRefresh implements Runnable {
    private final HallFragment fragment;

    public HallDelayedRefresh(HallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.completeRefresh();
    }
}
