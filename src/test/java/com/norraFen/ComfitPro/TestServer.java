package com.norraFen.ComfitPro;

import appserver.AppServer;

/**
 * Starts the server stand-in once per test JVM and points the app at it through the system
 * property comfit.domainUrl, which MainApplication.onCreate reads. Call it from @BeforeClass (or
 * before the app starts) of any test that reaches the server.
 */
public final class TestServer {

    private static AppServer server;

    private TestServer() {
    }

    public static synchronized AppServer start() {
        if (server == null) {
            server = AppServer.start();
            System.setProperty("comfit.domainUrl", server.getDomainUrl());
        }
        return server;
    }
}
