/*
 * Feeds HornConfigUtils one config text, switched on or off, and asks shouldInterceptUrl about
 * sample URLs. Each test parses the config afresh, so the results do not depend on the order the
 * tests run in.
 */
package com.meituan.passport.standard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.passport.standard.utils.HornConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which requests the mtcp interceptor takes, by the host and path rules of its config. */
@RunWith(RobolectricTestRunner.class)
public class MtcpUrlRulesTest {

    /**
     * Host rules: a leading dot matches subdomains but not the bare domain, and the blacklist wins
     * over the whitelist. The api.example entry whitelists one path, where {id} matches any single
     * segment, such as 12, and the query string plays no part in matching.
     */
    private static final String RULES = "\"host_global_config\":{\"whitelist\":[\".shop.example\"],\"blacklist\":[\"pay.shop.example\"]},"
            + "\"api.example\":{\"status\":\"w\",\"whitelist\":[\"/order/{id}/detail\"]}}";

    @Test
    public void hostRules() {
        HornConfigUtils.parseConfigJson("{\"enable\":true," + RULES);

        assertTrue(HornConfigUtils.shouldInterceptUrl("https://m.shop.example/a"));
        assertFalse(HornConfigUtils.shouldInterceptUrl("https://pay.shop.example/a"));
        assertFalse(HornConfigUtils.shouldInterceptUrl("https://shop.example/a"));
    }

    @Test
    public void pathRules() {
        HornConfigUtils.parseConfigJson("{\"enable\":true," + RULES);

        assertTrue(HornConfigUtils.shouldInterceptUrl("https://api.example/order/12/detail?from=list"));
        assertFalse(HornConfigUtils.shouldInterceptUrl("https://api.example/order/12/cancel"));
    }

    @Test
    public void switchedOff() {
        HornConfigUtils.parseConfigJson("{\"enable\":false," + RULES);

        assertFalse(HornConfigUtils.shouldInterceptUrl("https://m.shop.example/a"));
    }
}
