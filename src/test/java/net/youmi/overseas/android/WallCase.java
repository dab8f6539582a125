package net.youmi.overseas.android;

import net.youmi.stub.YoumiServer;

import org.junit.After;
import org.junit.Before;

/** Test helper: each test against a new stand-in server (Wall.server()), the SDK initialised against it. */
public abstract class WallCase {
    protected YoumiServer server;

    @Before
    public void setUp() throws Exception {
        server = Wall.server();
        Wall.init();
    }

    @After
    public void tearDown() {
        server.stop();
    }
}
