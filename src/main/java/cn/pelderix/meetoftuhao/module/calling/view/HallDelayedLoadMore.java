package cn.pelderix.meetoftuhao.module.calling.view;

/**
 * Completes the fragment's load-more, posted with a delay.
 */
final class HallDelayedLoadMore implements Runnable {
    private final HallFragment fragment;

    public HallDelayedLoadMore(HallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.completeLoadMore();
    }
}
