/*
 * Global settings that fetch reads on every call. timeoutMillis only counts until DDLoader builds
 * its shared client.
 */
package com.meituan.met.mercury.load.core;

/** Loader settings: the resource server's address (production and test) and the download flow. */
public class LoadConfig {
    public static volatile boolean useNewFlow = true;
    /**
     * Must end with a slash, because fetch appends resource/fetch directly.
     */
    public static volatile String baseUrl = "https://ddd.example/";
    public static volatile String testBaseUrl = "https://ddd.test.example/";
    public static volatile int timeoutMillis = 15000;
}
