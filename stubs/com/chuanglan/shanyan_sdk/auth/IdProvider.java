// Stand-in for the ShanYan one-key-login SDK's install id, which can't be reached here.
package com.chuanglan.shanyan_sdk.auth;

import com.chuanglan.shanyan_sdk.util.UuidUtils;

/**
 * A random id that stays the same for the life of the process.
 */
class IdProvider {
    private static final IdProvider INSTANCE = new IdProvider();
    private final String uniqueId = UuidUtils.randomUuid();

    static IdProvider getInstance() {
        return INSTANCE;
    }

    String getUniqueId() {
        return uniqueId;
    }
}
