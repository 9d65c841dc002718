package com.boblive.host.utils;

/**
 * The live-platform login: the live user id and the session sent as "ss". The plugin's login
 * fills it in.
 */
public class UserMode {
    private final String mId;
    private final String mSession;

    public UserMode(String id, String session) {
        // Null becomes "", so getId and getSession never return null.
        mId = id == null ? "" : id;
        mSession = session == null ? "" : session;
    }

    public String getId() {
        return mId;
    }

    public String getSession() {
        return mSession;
    }
}
