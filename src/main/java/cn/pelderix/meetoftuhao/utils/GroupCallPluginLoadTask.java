/*
 * Holds the start time fixed at construction, so the load time is measured from the caller's
 * moment rather than from when the thread begins.
 */
package cn.pelderix.meetoftuhao.utils;

/**
 * Runs BaseManager.loadPluginForGroupCall with the stored start time, for
 * BaseManager.startGroupCallDialog.
 */
final class GroupCallPluginLoadTask implements Runnable {
    private final long startTime;
    private final BaseManager manager;

    public GroupCallPluginLoadTask(long startTime, BaseManager manager) {
        this.startTime = startTime;
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.loadPluginForGroupCall(this.startTime);
    }
}
