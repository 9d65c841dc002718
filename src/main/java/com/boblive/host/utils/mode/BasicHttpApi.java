package com.boblive.host.utils.mode;

/**
 * Marker for classes that hold live-server endpoint paths.
 */
public interface BasicHttpApi {
}
