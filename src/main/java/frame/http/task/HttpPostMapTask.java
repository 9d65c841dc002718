/*
 * Runs a request through HttpSender.postMap with the URL, the request headers and a fixed string.
 * The request's tag is copied onto the sender only when it is non-null, so otherwise the sender
 * keeps whatever tag it already had.
 */
package frame.http.task;

import frame.util.DebugLog;
import frame.http.HttpSender;
import frame.http.model.HttpRequest;
import frame.http.model.HttpResponse;

public class HttpPostMapTask extends HttpTask{

    public HttpPostMapTask() {
    }

    @Override
    public HttpResponse execute(HttpRequest param, Boolean isStopRequest) {
        DebugLog.log("xxx", "HttpPostMapThread");
        HttpSender sender = new HttpSender(isStopRequest);
        if(param.tag!=null){
            sender.tag = param.tag;
        }
        return sender.postMap(param.getUrl(), param.getHeaders(), "text/plan");
    }

    
}
