// Stand-in for the ShanYan one-key-login SDK's request method type, which can't be reached here.
package com.chuanglan.shanyan_sdk.http;

public enum HttpMethod {
    GET, POST
}
