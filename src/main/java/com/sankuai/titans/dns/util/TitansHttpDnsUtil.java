/*
 * getLogInit returns a new logger on each call; it prefixes every line with "[titans_dns] " and
 * passes it to Logan.w with the second argument 3 and a single tag.
 */
package com.sankuai.titans.dns.util;

import com.dianping.networklog.Logan;
import com.sankuai.titans.dns.config.ITitansHttpDnsLog;

/** HTTP-DNS plumbing of the web container: its log goes to Logan under the "titans_dns" tag. */
public final class TitansHttpDnsUtil {
    private TitansHttpDnsUtil() {
    }

    public static ITitansHttpDnsLog getLogInit() {
        return new ITitansHttpDnsLog() {
            @Override
            public void log(String msg) {
                Logan.w("[titans_dns] " + msg, 3, new String[]{"titans_dns"});
            }
        };
    }
}
