package frame.http.task;

import android.os.Looper;

import frame.base.BaseThread;
import frame.http.HttpRequestListener;
import frame.http.HttpResponseListener;
import frame.http.model.HttpRequest;
import frame.http.model.HttpResponse;

/**
 * Runs one request on its own thread and hands the result to the callback through a
 * ResponseHandler of the thread that sent it: 820 for a JSON answer, 819 for none, 821 for test
 * data.
 */
public abstract class HttpTask extends BaseThread {
	HttpRequest request;
	HttpRequestListener callback;
	int requestType;
	boolean test;
	ResponseHandler handler;

	/**
	 * Returns null when the class is null, is no HttpTask, or cannot be made without arguments.
	 */
	public static HttpTask create(Class cls) {
		if (cls == null || !HttpTask.class.isAssignableFrom(cls)) {
			return null;
		}
		try {
			return (HttpTask) cls.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void init(HttpRequest request, HttpRequestListener callback, int requestType, boolean test) {
		this.request = request;
		this.callback = callback;
		this.requestType = requestType;
		this.test = test;
		// Made here, on the sending thread, so the results come back on it; a thread without a
		// Looper gets them on the main thread.
		if (Looper.myLooper() != null) {
			handler = new ResponseHandler(this);
		} else {
			handler = new ResponseHandler(this, Looper.getMainLooper());
		}
	}

	public void start(HttpResponseListener host, String key) {
		host.runThread(this, key);
	}

	public abstract HttpResponse execute(HttpRequest request, Boolean stop);

	@Override
	public void run() {
		if (test) {
			handler.obtainMessage(821).sendToTarget();
			return;
		}
		HttpResponse res = execute(request, cancelled);
		if (cancelled) {
			return;
		}
		// Only a body that parses as JSON counts as a result, since the receivers read it as one.
		if (res != null && res.toJson() != null) {
			callback.successInThreadHC(res, requestType);
			handler.obtainMessage(820, res).sendToTarget();
		} else {
			callback.nullResultInThreadHC(requestType);
			handler.obtainMessage(819).sendToTarget();
		}
	}
}
