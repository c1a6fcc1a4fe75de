/*
 * Builds a new request whose url takes the scheme and authority (host and port) of a target url,
 * with everything else carried over from the original url.
 */
package com.dianping.nvnetwork;

import android.net.Uri;

/** Rewrites the scheme, host and port of a request, keeping path and query (mock and debug servers). */
final class RequestRewriter {
    private RequestRewriter() {
    }

    static Request rewriteHost(Request request, String newHost) {
        // A null target or a null url returns the same request object unchanged.
        if (newHost == null || request.url() == null) {
            return request;
        }
        Uri target = Uri.parse(newHost);
        Uri original = Uri.parse(request.url());
        Uri.Builder b = original.buildUpon().scheme(target.getScheme()).encodedAuthority(target.getEncodedAuthority());
        return request.newBuilder().url(b.build().toString()).build();
    }
}
