/*
 * Runs a request as a GET: a new HttpSender carrying the stop flag fetches the request's URL with
 * its headers. Parameters, encoding and multipart body are not sent by this task.
 */
package frame.http.task;

import frame.util.DebugLog;
import frame.http.HttpSender;
import frame.http.model.HttpRequest;
import frame.http.model.HttpResponse;

public class HttpGetTask extends HttpTask{

    public HttpGetTask() {
    }

    @Override
    public HttpResponse execute(HttpRequest param, Boolean isStopRequest) {
        HttpSender sender = new HttpSender(isStopRequest);
        DebugLog.log("xxx", "HttpGetMethodThread");
        return sender.get(param.getUrl(), param.getHeaders());
    }


}
