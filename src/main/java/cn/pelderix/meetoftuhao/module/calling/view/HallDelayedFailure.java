package cn.pelderix.meetoftuhao.module.calling.view;

/**
 * Shows the hall's load failure through the callback, posted with a delay.
 */
final class HallDelayedFailure implements Runnable {
    private final HallBannerCallback callback;

    public HallDelayedFailure(HallBannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.showLoadFailure();
    }
}
