package frame.base;

/**
 * A task thread that can be cancelled; a cancelled task delivers no result.
 */
public class BaseThread extends Thread {
	/**
	 * Volatile so a cancel from another thread is seen by the running task.
	 */
	public volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}
}
