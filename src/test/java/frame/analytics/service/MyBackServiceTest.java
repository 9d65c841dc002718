/*
 * Checks that Microspot events are posted to the collector server once 30 have been logged. It
 * also checks that the launch's conversion report never goes out over HTTPS. Before each test,
 * commons-httpclient's global https protocol is replaced by a socket factory that records the host
 * and refuses to connect, and it is unregistered afterwards. The test logs 29 city-tab events and
 * confirms the collector has none. It then launches the app, whose city tab adds the 30th. It
 * polls until the collector holds 30, the local count is 0 and the submit time is saved, then
 * checks that no HTTPS host was tried.
 */
package frame.analytics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import frame.analytics.MicrospotEvents;
import frame.analytics.MicrospotUtil;
import frame.util.PrefsUtils;

/** J51: Microspot events go to the analytics collector at the code's threshold; the ad conversion stays home. */
public class MyBackServiceTest extends AppTest {
    /** Every HTTPS host the app's HTTP client tries to reach (the conversion report's only scheme). */
    private static final List<String> httpsHosts = new ArrayList<>();

    @Before
    public void device() {
        AppHost.prepareDevice();
        // Protocol.registerProtocol is global to commons-httpclient, so every HTTPS request the
        // app makes uses this factory until the After hook removes it.
        Protocol.registerProtocol("https", new Protocol("https", new ProtocolSocketFactory() {
            @Override
            public Socket createSocket(String host, int port, java.net.InetAddress local, int localPort) {
                // Both longer overloads call the two-argument one, so a host is recorded whichever
                // one the client uses.
                return createSocket(host, port);
            }

            @Override
            public Socket createSocket(String host, int port, java.net.InetAddress local, int localPort, HttpConnectionParams params) {
                return createSocket(host, port);
            }

            @Override
            public Socket createSocket(String host, int port) {
                httpsHosts.add(host);
                // It throws instead of returning a socket, so nothing is sent; the exception is
                // unchecked, which the interface allows.
                throw new IllegalStateException("no outside address: " + host);
            }
        }, 443));
    }

    @After
    public void https() {
        // Unregistering keeps the refusing factory from applying to later tests.
        Protocol.unregisterProtocol("https");
    }

    /** The collector's running totals for the user, asked with an empty report. */
    private static JSONObject collected(String userId) {
        try {
            // The collector is asked with an empty points map, so the request adds nothing and the
            // reply carries the user's totals so far.
            HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server.getUrl() + "/buriedpoint_logs").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("{\"user_id\":\"" + userId + "\",\"points\":{}}").getBytes("UTF-8"));
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                // The \A delimiter makes next() read the whole reply at once.
                return new JSONObject(in.useDelimiter("\\A").next()).optJSONObject("points");
            }
        } catch (Exception e) {
            // Checked exceptions are wrapped, so this method can be called inside runUntil's
            // lambdas.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theThirtiethEventPostsTheCountsAndTheConversionIsNotSentOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device id is set before launch, which reads it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000002");
        AppHost.loggedIn("laowang", "wang1234");
        // 29 events stay below the threshold; the city tab opened by launch makes the 30th.
        for (int i = 0; i < 29; i++) {
            MicrospotEvents.logEnterCity(); // earlier visits of the city tab
        }
        AppHost.services();
        // Zero here shows the 29 stayed on the device.
        assertEquals(0, collected("100001").length());
        AppHost.launch(); // reads the imei, which starts the conversion report, then opens the city tab
        // A lambda can't throw next()'s checked exception, so it is wrapped; the wait is up to
        // 15000.
        assertTrue(AppHost.runUntil(() -> {
            try {
                return AppHost.next() != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 15000));
        // Each poll runs services() before asking, so a pending submit can happen; 29 earlier
        // events plus the launch's visit make 30.
        assertTrue(AppHost.runUntil(() -> { AppHost.services(); return collected("100001").optInt("enterCity") == 30; }, 5000));
        // After a submit the local counts are cleared, so the total falls to 0.
        assertTrue(AppHost.runUntil(() -> MicrospotUtil.getLocalMicrospot().getTotalCount() == 0, 5000));
        assertTrue(PrefsUtils.getLong("submitMicrospotLastTime") > 0);
        assertTrue(httpsHosts.isEmpty());
        // With every HTTPS connection refused, the conversion is never marked as activated.
        assertFalse(PrefsUtils.getBoolean("isOCPAActivateOK"));
    }
}
