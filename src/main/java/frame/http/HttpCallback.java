package frame.http;

/**
 * One object that both receives results and starts tasks, as HttpRequest.send expects.
 */
public interface HttpCallback extends HttpRequestListener, HttpResponseListener {
}
