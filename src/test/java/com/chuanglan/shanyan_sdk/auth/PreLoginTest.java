package com.chuanglan.shanyan_sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreLoginTest {

    /** The app asks for the phone info; no carrier answers, so it hears 1023 on the main thread. */
    @Test
    public void phoneInfoFailureReachesTheAppOnTheMainThread() {
        OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), "", (code, result) -> { });
        // A one-element array lets the lambda store the code.
        final int[] got = {0};
        manager.getPhoneInfo((code, result) -> got[0] = code);
        // Still 0 here, so the callback was posted, not called during getPhoneInfo; idle runs it.
        assertEquals(0, got[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1023, got[0]);
    }

    /** PreLoginListener's rules: only result 0 with number, accessCode and gwAuth is a success. */
    @Test
    public void preLoginRepliesAreSortedByTheirContent() {
        final List<Integer> codes = new ArrayList<>();
        // Failures and successes go into one list in call order, so the expected list tells them
        // apart only by code.
        AuthReporter recorder = new AuthReporter() {
            @Override
            public void reportFailure(int code, String msg, int operator, String innerCode, String innerMsg,
                                      long elapsed, long startTime, long timeout, boolean fromServer) {
                codes.add(code);
            }

            @Override
            public void reportSuccess(int code, String msg, String innerCode, String token, int operator,
                                      long elapsed, long startTime, long timeout, boolean fromServer, String innerMsg) {
                codes.add(code);
            }
        };
        recorder.context = RuntimeEnvironment.getApplication();
        PreLoginListener listener = new PreLoginListener(recorder, "", 3, 0L, 0L, 0L);

        // In order: a non-zero result, result 0 without gwAuth, an empty reply, text that isn't
        // JSON, and a full reply.
        listener.onResult("{\"result\":-1,\"msg\":\"no gateway\"}");
        listener.onResult("{\"result\":0,\"data\":{\"number\":\"138****0000\",\"accessCode\":\"ac\"}}");
        listener.onResult("");
        listener.onResult("{not json");
        listener.onResult("{\"result\":0,\"data\":{\"number\":\"138****0000\",\"accessCode\":\"ac\",\"gwAuth\":\"gw\"}}");

        // Only the full reply gets 1022; the unparsable one gets 1014, and the other three get
        // 1023.
        assertEquals(java.util.Arrays.asList(1023, 1023, 1023, 1014, 1022), codes);
        // The accessCode from a result 0 reply is saved under ctcc_accessCode.
        assertEquals("ac", SpUtils.getSharedValue(recorder.context, "ctcc_accessCode", ""));
    }
}
