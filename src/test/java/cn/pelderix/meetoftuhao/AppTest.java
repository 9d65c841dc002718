package cn.pelderix.meetoftuhao;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app as AppHost runs it: the stand-in servers for the class, a prepared device for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Runs once per class, not per test, so every test in a subclass shares the same servers.
     */
    @BeforeClass
    public static void hostServers() throws Exception {
        AppHost.startServers();
    }

    @AfterClass
    public static void hostStop() {
        AppHost.stopServers();
    }

    @Before
    public void hostDevice() {
        AppHost.prepareDevice();
    }
}
