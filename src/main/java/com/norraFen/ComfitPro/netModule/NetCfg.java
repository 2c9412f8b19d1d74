/*
 * Holds the server's base address and two fixed page addresses; the base address is a mutable
 * static that getDomainUrl reads at call time.
 */
package com.norraFen.ComfitPro.netModule;

public class NetCfg {

    private NetCfg() {
    }

    public static String domainUrl = "http://app-server.example/index.php/home";

    public final static String URL1 = "http://app-server.example/index.php/home/common/serviceAgree.html";
    public final static String URL2 = "http://app-server.example/index.php/home/common/privacy.html";

    public static String getDomainUrl() {
        return domainUrl;
    }
}
