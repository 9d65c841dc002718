/*
 * Runs a request as a plain POST: a fresh HttpSender carrying the stop flag posts the parameters
 * map to the URL with the request's content type. Headers are not passed.
 */
package frame.http.task;

import frame.http.HttpSender;
import frame.http.model.HttpRequest;
import frame.http.model.HttpResponse;

public class HttpPostTask extends HttpTask{

    public HttpPostTask() {
    }

    @Override
    public HttpResponse execute(HttpRequest param, Boolean isStopRequest) {
        HttpSender sender = new HttpSender(isStopRequest);
        return sender.post(param.getUrl(), param.getParams(), param.getContentType());
    }
    
}
