package cn.pelderix.meetoftuhao.module.calling.view;

/**
 * Runs the fragment's queued action; the object must be a HallFragment.
 */
final class HallDelayedLoadMore implements Runnable {
    private final HallFragment fragment;

    public HallDelayedLoadMore(HallFragment obj) {
        this.fragment = obj;
    }

    @Override
    public final void run() {
        this.fragment.completeLoadMore();
    }
}
