package com.alrebex;

import static org.junit.Assert.assertTrue;

import com.alrebex.stub.AdServer;
import com.alrebex.tools.eventagent.EventAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import support.Idle;

/** What RXSDK.init starts beside the settings: the event tracker, the event agent and crash reporting. */
@RunWith(RobolectricTestRunner.class)
public class InitModulesTest {

    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        server.addApp("10001");
        assertTrue(Sdk.init("10001").success);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean sent(String host, String text) {
        for (Map<String, String> form : server.received(host)) {
            if (String.valueOf(form.get("message")).contains(text)) return true;
        }
        return false;
    }

    @Test
    public void trackedAndLoggedEventsReachTheCollector() {
        Idle.until(() -> sent("sdk-stat.example", "rx_init_success"));
        assertTrue(sent("sdk-stat.example", "rx_init_success"));

        EventAgent.logEvent("rx_test_event", new HashMap<>(Collections.singletonMap("k", "v")));
        Idle.until(() -> sent("sdk-stat.example", "rx_test_event"));
        assertTrue(sent("sdk-stat.example", "rx_test_event"));
    }

    @Test
    public void anUncaughtExceptionIsReportedWithItsStackTrace() {
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("rx crash probe"));
        Idle.until(() -> sent("sdk-stat.analytics.example", "rx crash probe"));
        assertTrue(sent("sdk-stat.analytics.example", "rx crash probe"));
    }
}
