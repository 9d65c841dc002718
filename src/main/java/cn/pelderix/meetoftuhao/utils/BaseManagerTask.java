package cn.pelderix.meetoftuhao.utils;

/**
 * Runnable that hands the stored long to a BaseManager method; target must be a BaseManager or run
 * throws ClassCastException.
 */
final class BaseManagerTask implements Runnable {
    private final long argument;
    private final Object target;

    public BaseManagerTask(long argument, Object target) {
        this.argument = argument;
        this.target = target;
    }

    @Override
    public final void run() {
        ((BaseManager) this.target).loadPluginForGroupCall(this.argument);
    }
}
