/*
 * Offers two stateless helpers: a case-insensitive header lookup that returns the first match, and
 * a test of whether a response has a body, which uses that lookup for Content-Length and
 * Transfer-Encoding.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.Response2;

import java.util.List;

/** Header and body rules of HTTP shared by the fork's interceptors. */
public final class HttpUtil {
    private HttpUtil() {
    }

    public static String getHeader(String name, List<Header2> headers) {
        // A null name or list yields null rather than an exception.
        if (headers == null || name == null) {
            return null;
        }
        for (Header2 h : headers) {
            if (name.equalsIgnoreCase(h.getName())) {
                return h.getValue();
            }
        }
        return null;
    }

    /** Whether a response to this method with this status carries a body (RFC 7230 3.3.3). */
    public static boolean hasBody(String method, Response2 response) {
        if ("HEAD".equalsIgnoreCase(method)) {
            return false;
        }
        int code = response.code();
        // Any status outside 1xx, other than 204 and 304, counts as having a body, so 200 or 404
        // return true here; 101, 204 and 304 fall through to the header checks.
        if ((code < 100 || code >= 200) && code != 204 && code != 304) {
            return true;
        }
        String length = getHeader("Content-Length", response.headers());
        if (length != null) {
            try {
                // A non-numeric Content-Length is ignored and the chunked check decides.
                if (Long.parseLong(length.trim()) > 0) {
                    return true;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return "chunked".equalsIgnoreCase(getHeader("Transfer-Encoding", response.headers()));
    }
}
