package com.boblive.host.utils.mode;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.mvp.model.BaseApiParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of one live-server request: the path relative to the live server's base url and the
 * query parameters in the order they were put. Unless switched off, BaseModel adds the session as
 * "ss".
 */
public class CommonParams extends BaseApiParams {
    /**
     * Keeps put order for the query string; putting a key again replaces its value but keeps its
     * first place.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private String mUrl = "";
    private int mApiType;
    private boolean mIsUseSession = true;

    /**
     * A null value is sent as "".
     */
    public CommonParams put(String key, String value) {
        mParams.put(key, value == null ? "" : value);
        return this;
    }

    public CommonParams setUrl(String url) {
        mUrl = url;
        return this;
    }

    public CommonParams setApiType(int apiType) {
        mApiType = apiType;
        return this;
    }

    public CommonParams setIsUseSession(boolean isUseSession) {
        mIsUseSession = isUseSession;
        return this;
    }

    /**
     * The absolute url: http://srv_ip/srv_file/ followed by the relative path.
     */
    public String getUrl() {
        // Resolved on each call, so a change of the server url also applies to params built
        // earlier.
        return HostCommUtils.getInstance().getServerUrl() + mUrl;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    /**
     * Package-private: only BaseModel reads it.
     */
    boolean isUseSession() {
        return mIsUseSession;
    }
}
