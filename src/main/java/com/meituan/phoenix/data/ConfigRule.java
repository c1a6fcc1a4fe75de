/*
 * Gson maps the rule's JSON names onto these fields; covers is the host test BaseRequester applies
 * before retrying.
 */
package com.meituan.phoenix.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One fail-over rule of the Horn config: for the config key, the source hosts it covers, the backup hosts (or IPs)
 * tried in order, extra status codes that allow a retry, and whether retries are sent by Phoenix's own OkHttp client.
 */
public class ConfigRule {
    @SerializedName("key")
    public String key;
    @SerializedName("hosts")
    public List<String> hosts;
    @SerializedName("backups")
    public List<String> backups;
    @SerializedName("status_codes")
    public List<String> statusCodes;
    @SerializedName("self_request")
    public boolean selfRequest;

    /** True when the rule covers this host (a rule without hosts covers every host). */
    public boolean covers(String host) {
        // Host match is exact and case-sensitive. With hosts ["h1"], "h1" is covered but "H1" and
        // a null host are not; a null or empty list covers every host.
        return hosts == null || hosts.isEmpty() || (host != null && hosts.contains(host));
    }
}
