/*
 * Classifies by substring tests on the lowercased host, in a fixed order where the first match
 * wins.
 */
package com.dianping.nvnetwork.shark.monitor.util;

import java.net.URI;

/** Sorts a request host (or url) into the monitor's host types: 1 api, 2 image, 3 file, 4 config, -1 none. */
public final class HostHasher {
    private HostHasher() {
    }

    public static int hash(String hostOrUrl) {
        if (hostOrUrl == null || hostOrUrl.isEmpty()) {
            return -1;
        }
        String host = hostOrUrl;
        // Only strings containing a scheme are parsed as URIs. A bare host is used as it is,
        // including any path that follows it.
        if (hostOrUrl.contains("://")) {
            try {
                host = new URI(hostOrUrl).getHost();
            } catch (Exception e) {
                return -1;
            }
            if (host == null) {
                return -1;
            }
        }
        host = host.toLowerCase();
        // The image checks come first, so a host containing both img and static is type 2. The
        // pattern matches hosts made of p, digits and a dot, such as p1.x.
        if (host.contains("img") || host.contains("pic") || host.matches("p\\d+\\..*")) {
            return 2;
        }
        if (host.contains("s3plus") || host.contains("download") || host.contains("file") || host.contains("static")) {
            return 3;
        }
        if (host.contains("config") || host.contains("horn") || host.contains("conf.")) {
            return 4;
        }
        // Anything unmatched, an IP address included, is type 1.
        return 1;
    }
}
