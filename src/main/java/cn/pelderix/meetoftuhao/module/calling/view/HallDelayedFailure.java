package cn.pelderix.meetoftuhao.module.calling.view;

/**
 * Runs the banner callback's posted action; the object must implement HallBannerCallback.
 */
final class HallDelayedFailure implements Runnable {
    private final HallBannerCallback callback;

    public HallDelayedFailure(HallBannerCallback obj) {
        this.callback = obj;
    }

    @Override
    public final void run() {
        this.callback.showLoadFailure();
    }
}
