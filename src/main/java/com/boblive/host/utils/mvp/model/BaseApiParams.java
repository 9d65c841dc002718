package com.boblive.host.utils.mvp.model;

/**
 * Base type of every request's parameters.
 */
public class BaseApiParams {
}
