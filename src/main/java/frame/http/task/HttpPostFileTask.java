/*
 * Runs a request as a file upload: a fresh HttpSender carrying the stop flag receives the URL,
 * parameters, content type and the request's multipart builder, which is passed on even when null.
 */
package frame.http.task;

import frame.http.HttpSender;
import frame.http.model.HttpRequest;
import frame.http.model.HttpResponse;

public class HttpPostFileTask extends HttpTask{

    public HttpPostFileTask() {
    }

    @Override
    public HttpResponse execute(HttpRequest paramsHolder, Boolean isStopRequest) {
        HttpSender sender = new HttpSender(isStopRequest);
        return sender.postFile(paramsHolder.getUrl(), paramsHolder.getParams(), paramsHolder.getContentType(), paramsHolder.multipart);
    }

    
}
