/*
 * Base IntentService that runs analytics HTTP tasks on the service's worker thread and receives
 * their outcomes through HttpCallback. The callbacks here are empty, so subclasses override only
 * the ones they need. sendTask creates the task class named by the request, starts it with this
 * service as callback target, and waits for it to finish.
 */
package frame.analytics.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import frame.analytics.report.thread.JsonPostThread;
import frame.base.BaseThread;
import frame.http.HttpCallback;
import frame.http.HttpThreadManager;
import frame.http.model.HttpRequest;
import frame.http.model.HttpResponse;
import frame.http.task.HttpPostMapTask;
import frame.http.task.HttpTask;

public class BaseService extends IntentService  implements HttpCallback {

	public BaseService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
	}


	protected void sendTask(HttpRequest httpRequest, int catId, String methodName){
		// A request with no response class, or with a class other than the two checked below, is
		// dropped without any callback.
		if(httpRequest.getResponseClass() == null){
			return;
		}
		HttpTask thread = null;
		if (TextUtils.equals(httpRequest.getResponseClass().getName(), JsonPostThread.class.getName())) {
			thread =  new JsonPostThread();
		}
		else
		if (TextUtils.equals(httpRequest.getResponseClass().getName(), HttpPostMapTask.class.getName())) {
			thread =  new HttpPostMapTask();
		}
		if(thread == null){
			return;
		}
		// The catId is passed back in every callback, so one handler can tell apart the requests
		// it sent.
		thread.init(httpRequest, this, catId, false);
		thread.start(this, methodName);
		try {
			// Blocks until the task ends, so onHandleIntent does not return, and the IntentService
			// does not move on or stop, while the request is in flight.
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} 
	}

	@Override
	public void successHC(HttpResponse res, int catId)
	{

	}
	@Override
	public void successInThreadHC(HttpResponse res, int catId)
	{

	}

	@Override
	public void testDataHC(int catId)
	{

	}
	@Override
	public void nullResultHC(int catId)
	{

	}
	@Override
	public void nullResultInThreadHC(int catId)
	{

	}

	@Override
	public void runThread(BaseThread ht, String methodName) {
		// Task threads are registered with HttpThreadManager under this service, which lets a
		// subclass stop them later with stopAll.
		HttpThreadManager.start(this, ht, methodName);
	}
}
