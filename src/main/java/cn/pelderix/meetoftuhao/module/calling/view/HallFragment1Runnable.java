package cn.pelderix.meetoftuhao.module.calling.view;

/**
 * Runs the banner callback's posted action; the object must implement HallBannerCallback.
 */
final class HallFragment1Runnable implements Runnable {
    private final Object callback;

    public HallFragment1Runnable(Object obj) {
        this.callback = obj;
    }

    @Override
    public final void run() {
        ((HallBannerCallback) this.callback).runPostedAction();
    }
}
