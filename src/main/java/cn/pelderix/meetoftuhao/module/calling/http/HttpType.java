/*
 * Gives each calling-module request a distinct int id. The ids come from one shared counter as the
 * static fields initialise in textual order. GET_GIFT_LIST gets 0, GET_GIFT_INFO 1, and so on, up
 * to APP_DID_BECOME_ACTIVE at 15.
 */
package cn.pelderix.meetoftuhao.module.calling.http;

import java.util.concurrent.atomic.AtomicInteger;

public class HttpType {

    /**
     * Public and not final, so any later getAndIncrement keeps counting from 16. Inserting or
     * reordering fields above renumbers every id after that point.
     */
    public static AtomicInteger base = new AtomicInteger(0);

    /**
     * getAndIncrement returns the value before it steps, so the first id is 0, not 1.
     */
    public static final int GET_GIFT_LIST = base.getAndIncrement();
    public static final int GET_GIFT_INFO = base.getAndIncrement();
    public static final int SEND_GIFT = base.getAndIncrement();

    public static final int GET_INTIMATE_LIST = base.getAndIncrement();
    public static final int GET_INTIMATE_FRIEND_LIST = base.getAndIncrement();
    public static final int GET_VIDEO_ROOM_LIST = base.getAndIncrement();

    public static final int ENTER_ROOM = base.getAndIncrement();
    public static final int REFUSE_JOIN_ROOM = base.getAndIncrement();
    public static final int IS_SHOW_VIDEODATING = base.getAndIncrement();

    public static final int GET_BROADCAST_COST = base.getAndIncrement();
    public static final int GET_BANNER_INFO = base.getAndIncrement();
    public static final int GET_GROUP_ANCHORS = base.getAndIncrement();

    public static final int GET_LANGUAGE_BG_IMG = base.getAndIncrement();
    public static final int UPLOAD_CONTENT = base.getAndIncrement();

    public static final int GET_STATE_FROM_CHANNEL = base.getAndIncrement();
    public static final int APP_DID_BECOME_ACTIVE = base.getAndIncrement();

}
