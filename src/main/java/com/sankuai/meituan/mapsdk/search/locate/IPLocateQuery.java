/*
 * Carries the map key and an optional IP address for one IP location request; IPLocateSearch
 * leaves out the ip parameter when it is null.
 */
package com.sankuai.meituan.mapsdk.search.locate;

/** An IP location request: map key and IP (null: the caller's own address). */
public class IPLocateQuery {
    private final String key;
    private final String ip;

    public IPLocateQuery(String key, String ip) {
        this.key = key;
        this.ip = ip;
    }

    public String getKey() {
        return key;
    }

    public String getIp() {
        return ip;
    }
}
