// Part of the stand-in for Agora's SDKs; it has no counterpart in the real SDK. It plays Agora's cloud
// inside this JVM: the signaling registry (account -> logged-in AgoraAPIOnlySignal) and the one daemon
// thread that delivers every callback, signaling and RTC, in the order the actions happened.
// Test-facing: newSignalingClient(), isLoggedIn(String), flush(), reset().
package io.agora;

import io.agora.rtc.LocalRtcChannels;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class LocalAgora {
    /** Guards the signaling state: ONLINE, nextUid, nextFd and every client's login fields. */
    static final Object LOCK = new Object();
    static final Map<String, AgoraAPIOnlySignal> ONLINE = new HashMap<>();
    private static int nextUid = 1;
    private static int nextFd = 1;

    private static volatile Thread callbackThread;
    private static final ScheduledThreadPoolExecutor CALLBACKS = new ScheduledThreadPoolExecutor(1, task -> {
        Thread thread = new Thread(task, "agora-stand-in-callbacks");
        thread.setDaemon(true);
        callbackThread = thread;
        return thread;
    });
    /** Bumped by reset(); callbacks queued before it are dropped. */
    private static volatile int generation;

    static {
        CALLBACKS.setRemoveOnCancelPolicy(true);
    }

    private LocalAgora() {
    }

    /** A further signaling client, e.g. for a test playing the callee (getInstance always gives the app's one). */
    public static AgoraAPIOnlySignal newSignalingClient() {
        return new AgoraAPIOnlySignal();
    }

    public static boolean isLoggedIn(String account) {
        synchronized (LOCK) {
            return ONLINE.containsKey(account);
        }
    }

    /**
     * Waits until every callback due now has been delivered, including those that the delivered ones
     * cause. Callbacks the app wraps in runOnUiThread still need the main looper to run afterwards.
     */
    public static void flush() {
        if (Thread.currentThread() == callbackThread) {
            return;
        }
        for (int round = 0; round < 100; round++) {
            try {
                CALLBACKS.submit(() -> { }).get(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (ExecutionException | TimeoutException e) {
                throw new IllegalStateException("Agora stand-in callback thread is stuck", e);
            }
            if (!hasDueCallback()) {
                return;
            }
        }
    }

    /**
     * Forgets everything without reporting it: every client is logged out, every RTC engine leaves its
     * channel, the app's instances are dropped and callbacks not yet delivered are discarded.
     */
    public static void reset() {
        synchronized (LOCK) {
            generation++;
            for (AgoraAPIOnlySignal client : ONLINE.values()) {
                client.dropLogin();
            }
            ONLINE.clear();
            AgoraAPIOnlySignal.instance = null;
        }
        LocalRtcChannels.reset();
    }

    /** Runs task on the callback thread after everything already queued. Used by the stand-in's classes. */
    public static void post(Runnable task) {
        CALLBACKS.execute(guard(task));
    }

    /** Runs task on the callback thread every periodMillis, first after one period, until cancelled. */
    public static ScheduledFuture<?> repeat(long periodMillis, Runnable task) {
        return CALLBACKS.scheduleAtFixedRate(guard(task), periodMillis, periodMillis, TimeUnit.MILLISECONDS);
    }

    static int newUid() {
        return nextUid++;
    }

    static int newFd() {
        return nextFd++;
    }

    private static Runnable guard(Runnable task) {
        final int postedIn = generation;
        return () -> {
            if (postedIn != generation) {
                return;
            }
            try {
                task.run();
            } catch (Throwable t) {
                // an executor would swallow it (and stop a repeating task); show it instead
                t.printStackTrace();
            }
        };
    }

    private static boolean hasDueCallback() {
        for (Runnable queued : CALLBACKS.getQueue()) {
            if (((Delayed) queued).getDelay(TimeUnit.NANOSECONDS) <= 0) {
                return true;
            }
        }
        return false;
    }
}
