// Stand-in for the Rong Cloud IM SDK (push): which push channel delivered a notification.
package io.rong.push;

/**
 * The SDK has more channels.
 */
public enum PushType {
    /** Rong's own channel, the only one the stand-in routes. */
    RONG
}
