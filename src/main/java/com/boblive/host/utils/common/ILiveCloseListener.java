package com.boblive.host.utils.common;

/**
 * Told by the live side that the live room has closed.
 */
public interface ILiveCloseListener {
    void liveClosed();
}
