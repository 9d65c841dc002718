// Stand-in for the ShanYan one-key-login SDK's shared state, which can't be reached here.
package com.chuanglan.shanyan_sdk;

/**
 * The optional listener for clicks on the auth page's links, and the login click and start times.
 */
public class GlobalState {
    public static volatile ActionListener actionListener;
    public static volatile long loginClickTime;
    public static volatile long loginClickUptime;
    public static volatile long loginStartUptime;

    /**
     * Told the link's type (0 to 3, in the order the consent sentence lists them), its title and
     * the caller's extra text.
     */
    public interface ActionListener {
        void onActionEvent(int type, String title, String message);
    }
}
