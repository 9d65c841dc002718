// Stand-in for the Rong Cloud IM SDK (push): the push client's conversation types.
package io.rong.push;

public class RongPushClient {

    /**
     * The SDK defines more types.
     */
    public enum ConversationType {
        NONE,
        PRIVATE,
        PUSH_SERVICE
    }
}
