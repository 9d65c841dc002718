/*
 * Posts a request's JSON text, carried in its encoding field, with the request headers as
 * application/json UTF-8 through a new HttpPoster, which sends nothing when disabled is true.
 */
package frame.analytics.report.thread;

import frame.util.DebugLog;
import frame.analytics.report.HttpPoster;
import frame.http.model.HttpRequest;
import frame.http.model.HttpResponse;
import frame.http.task.HttpTask;

public class JsonPostThread extends HttpTask{
	@Override
	public HttpResponse execute(HttpRequest httpRequest, Boolean disabled) {
		HttpPoster httpPoster = new HttpPoster(disabled);
		DebugLog.log("HttpThread", "HttpPostJsonThread");
		return httpPoster.postText(httpRequest.getUrl(), httpRequest.getHeaders(), httpRequest.getEncoding(), "application/json;charset=UTF-8");
	}

}
