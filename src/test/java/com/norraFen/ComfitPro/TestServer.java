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
            keepOffTheNet();
        }
        return server;
    }

    /**
     * The served Amap jars look the phone up over HTTP at their own hosts (the map's location
     * layer): every connection but those to this machine goes to a closed local port instead, so
     * no test looks up or reaches an outside host.
     */
    private static void keepOffTheNet() {
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public java.util.List<java.net.Proxy> select(java.net.URI uri) {
                boolean local = "127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost());
                return java.util.Collections.singletonList(local ? java.net.Proxy.NO_PROXY
                        : new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
            }
        });
    }
}
