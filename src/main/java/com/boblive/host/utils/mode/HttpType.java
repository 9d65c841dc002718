package com.boblive.host.utils.mode;

/**
 * Request ids of the host library. They start at 1000 so that they stay apart from the calling
 * module's own HttpType ids.
 */
public class HttpType {
    /**
     * Ids must stay unique across this class and the calling module.
     */
    public static final int GET_HOT_ANCHORS = 1000;
    public static final int GetUserInfo = 1001;
}
