package com.boblive.host.utils.mvp.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of one live-server request, delivered on the main thread. code is the server's errcode
 * (0 on success) or, for the two failure kinds without a server answer, the HTTP status (-1 when
 * no answer came at all).
 */
public interface IModelCallback<T extends BaseApiParams> {

    /**
     * A JSONException thrown here is only logged by BaseModel; no error callback follows.
     */
    void callbackOk(T params, int code, JSONObject json) throws JSONException;

    void callbackError(T params, int code);

    /**
     * A server error answer with its body, which carries errmsg. By default only the code is
     * passed on.
     */
    default void callbackError(T params, int code, JSONObject json) throws JSONException {
        // Overriding only the two-argument form is enough when errmsg is not needed.
        callbackError(params, code);
    }

    /**
     * The answer was not a JSON object.
     */
    void callbackResolveError(T params, int code);

    /**
     * No answer, or an HTTP status other than 2xx.
     */
    void callbackHttpSystemError(T params, int code);
}
