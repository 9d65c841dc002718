package frame.http;

import frame.base.BaseThread;

/**
 * The host that starts a request's task; the key names the task so it can be stopped later.
 */
public interface HttpResponseListener {
	void runThread(BaseThread task, String key);
}
