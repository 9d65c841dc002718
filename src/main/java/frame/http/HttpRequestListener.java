package frame.http;

import frame.http.model.HttpResponse;

/**
 * Receives the result of a request. The HC methods run on the thread that sent the request, the
 * InThreadHC methods on the task's own thread before that.
 */
public interface HttpRequestListener {
	void successHC(HttpResponse res, int type);

	void successInThreadHC(HttpResponse res, int type);

	void nullResultHC(int type);

	void nullResultInThreadHC(int type);

	void testDataHC(int type);
}
