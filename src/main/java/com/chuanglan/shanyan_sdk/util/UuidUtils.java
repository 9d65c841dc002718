/*
 * Produces a random UUID as 32 hexadecimal characters by removing the four hyphens from its
 * standard text form.
 */
package com.chuanglan.shanyan_sdk.util;

import java.util.UUID;

public class UuidUtils {

    /**
     * 获取一个随机UUID值
     *
     * @return  32位UUID值
     */
    public static String randomUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
