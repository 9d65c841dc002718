package com.boblive.host.utils.mode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.mvp.model.BaseApiParams;
import com.boblive.host.utils.mvp.model.IModelCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the live-server models. request() sends a GET to the live server on a background thread
 * and hands the answer to the callback on the main thread; the answer is an envelope of errcode
 * (0 is success), errmsg and result. Results reach the screen through the model's Handler.
 */
public abstract class BaseModel {
    private static final String TAG = "BaseModel";
    /**
     * Milliseconds, used separately for connecting and for each read.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Daemon threads, so pending requests never keep the process alive; idle threads are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "host-http");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Volatile so a clear by destroyModel is seen by sendMessage on any thread.
     */
    private volatile Handler mHandler;
    /**
     * Ids of the requests whose answer is still to be delivered; a cancelled id is removed.
     */
    private final Set<String> mPending = Collections.synchronizedSet(new HashSet<String>());

    public BaseModel() {
    }

    public BaseModel(Handler handler) {
        mHandler = handler;
    }

    /**
     * Starts the request and returns its id at once, for cancelRequest.
     */
    public <T extends BaseApiParams> String request(final T params, final IModelCallback<T> callback) {
        final String id = UUID.randomUUID().toString();
        // Added before the task is queued, so the delivery check always finds it unless cancelled.
        mPending.add(id);
        EXECUTOR.execute(() -> {
            // An array lets the pool thread pass the status out; it stays -1 when no response code
            // was read.
            final int[] status = {-1};
            // Every request must use CommonParams; any other BaseApiParams type fails this cast on
            // the pool thread.
            final String body = fetch((CommonParams) params, status);
            // Delivery is posted to the main thread, so callbacks may touch views.
            new Handler(Looper.getMainLooper()).post(() -> {
                // remove both checks and claims the id: a cancelled request calls nothing, though
                // its fetch still ran in full.
                if (mPending.remove(id)) {
                    deliver(params, callback, status[0], body);
                }
            });
        });
        return id;
    }

    public void cancelRequest(String id) {
        // A null, unknown or already delivered id changes nothing.
        if (id != null) {
            mPending.remove(id);
        }
    }

    protected void sendMessage(Message msg) {
        Handler handler = mHandler;
        // After destroyModel messages are dropped without notice.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Detaches the Handler, so results that arrive later post nothing. Requests are not cancelled.
     */
    public void destroyModel() {
        mHandler = null;
    }

    /**
     * Returns the body of a 2xx answer, or null; status gets the HTTP status, -1 when no answer
     * came.
     */
    private static String fetch(CommonParams params, int[] status) {
        HttpURLConnection conn = null;
        try {
            StringBuilder query = new StringBuilder();
            if (params.isUseSession()) {
                // "ss" always comes first, ahead of the request's own parameters.
                appendParam(query, "ss", HostCommUtils.getInstance().getSession());
            }
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                appendParam(query, entry.getKey(), entry.getValue());
            }
            // Example: path "a/b", session "s" and k="v 1" give base + "a/b?ss=s&k=v+1".
            String url = params.getUrl() + (query.length() > 0 ? "?" + query : "");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // This sends the request; if it throws, status stays -1.
            status[0] = conn.getResponseCode();
            // Any non-2xx status, e.g. 404 or 500, yields null with the status kept, whatever the
            // body.
            if (status[0] / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // The body is read as UTF-8 whatever charset the server names.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A malformed url is an IOException too, so it ends here with status -1.
            Log.w(TAG, "request failed: " + params.getUrl(), e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every outcome, including a non-2xx return.
                conn.disconnect();
            }
        }
    }

    private static void appendParam(StringBuilder query, String key, String value) throws UnsupportedEncodingException {
        if (query.length() > 0) {
            query.append('&');
        }
        // Key and value are both encoded; CommonParams.put stores "" for null, so its values are
        // never null.
        query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    /**
     * A JSONException thrown by the callback is only logged; no other callback follows.
     */
    private static <T extends BaseApiParams> void deliver(T params, IModelCallback<T> callback, int status, String body) {
        // A null body covers both no answer (status -1) and a non-2xx status.
        if (body == null) {
            callback.callbackHttpSystemError(params, status);
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            // The code passed here is the HTTP status, e.g. 200, not an errcode.
            callback.callbackResolveError(params, status);
            return;
        }
        // A missing or non-numeric errcode reads as 0 and counts as success.
        int errcode = json.optInt("errcode");
        try {
            if (errcode == 0) {
                callback.callbackOk(params, errcode, json);
            } else {
                callback.callbackError(params, errcode, json);
            }
        } catch (JSONException e) {
            Log.w(TAG, "unexpected answer: " + body, e);
        }
    }
}
