package cn.pelderix.meetoftuhao.module.base.http;

import com.boblive.host.utils.mode.CommonParams;

/**
 * Parameters of a request to the live server; the base url and the session come from CommonParams.
 */
public class HostCommonParams extends CommonParams {
}
