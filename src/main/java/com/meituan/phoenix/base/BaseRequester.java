/*
 * Sends a failed request again to the backup hosts of its client's current rule and returns the
 * first response the subclass reads as a success. retry checks the global switch, then the rule,
 * then the status checker, and only then loops over the backups. For each backup it calls the
 * subclass's execute to send the request and toResult to judge the response. Subclasses bind the
 * three type parameters to one HTTP stack.
 */
package com.meituan.phoenix.base;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.base_interface.ResponseChecker;
import com.meituan.phoenix.core.PhoenixClient;
import com.meituan.phoenix.data.ConfigRule;
import com.meituan.phoenix.data.DnsResult;
import com.meituan.phoenix.util.PhoenixLogger;

import java.io.IOException;

/**
 * Retries a failed request on the backup hosts of the client's rule, one after the other, until one answers with
 * success; whether a failure may be retried at all is decided by the status checker.
 */
public abstract class BaseRequester<SrcRequest, Client, SrcResponse> {
    protected final Context context;
    protected final PhoenixClient clientConfig;
    /**
     * Not final, so a subclass can swap in its own approval policy before retry runs.
     */
    protected ResponseChecker checker = new StatusChecker();

    public BaseRequester(Context context, @NonNull PhoenixClient clientConfig) {
        this.context = context;
        this.clientConfig = clientConfig;
    }

    /**
     * Called on every non-null response that retry gets back: once to judge success, and again for
     * the status code when a failure is logged.
     */
    public abstract DnsResult toResult(@NonNull SrcResponse response);

    /** Sends the request to the given backup host (or IP) instead of its own. */
    public abstract SrcResponse execute(SrcRequest request, String ipAddress, Client client) throws IOException;

    /** The first successful response from a backup host, or null when retrying is not allowed or every host failed. */
    public SrcResponse retry(String url, int errorCode, SrcRequest request, Client client) {
        if (!Phoenix.isEnabled()) {
            PhoenixLogger.log("Phoenix", "-----> disabled, no retry for " + url);
            return null;
        }
        // getRule reads the shared store on every call, so each retry sees the latest rule for the
        // client's config key.
        ConfigRule rule = clientConfig.getRule();
        String host = Uri.parse(url).getHost();
        // A null host from an unparsable url passes only when the rule lists no hosts.
        if (rule == null || rule.backups == null || !rule.covers(host)) {
            PhoenixLogger.log("Phoenix", "-----> no rule for " + host);
            return null;
        }
        if (!checker.isApproved(errorCode, rule.statusCodes)) {
            return null;
        }
        for (String backup : rule.backups) {
            // The backup equal to the failing host is skipped. With backups ["h1","h2"] and host
            // "h1", only "h2" is tried.
            if (backup == null || backup.equals(host)) {
                continue;
            }
            try {
                SrcResponse response = execute(request, backup, client);
                if (response != null && toResult(response).success) {
                    PhoenixLogger.log("Phoenix", "-----> retry on " + backup + " succeeded");
                    return response;
                }
                PhoenixLogger.log("Phoenix", "-----> retry on " + backup + " failed: "
                        + (response == null ? "no response" : toResult(response).code));
            } catch (IOException e) {
                // Only IOException is caught, so one dead backup moves the loop on; any other
                // exception from execute leaves retry.
                PhoenixLogger.log("Phoenix", "-----> retry on " + backup + " failed: " + e);
            }
        }
        return null;
    }
}
