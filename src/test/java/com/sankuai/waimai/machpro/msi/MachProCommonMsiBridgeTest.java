/*
 * Sends two JSON requests to the "preload" API in scope "Mach" through BridgeCalls.call on a
 * default ApiPortal, checking the answers by substring. The same whitelisted bundle name succeeds
 * with code 200 and result true when need_bundle_warm_up is false, and answers code 500 when it is
 * true.
 */
package com.sankuai.waimai.machpro.msi;

import static com.meituan.msi.BridgeCalls.call;
import static org.junit.Assert.assertTrue;

import com.meituan.msi.ApiPortal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MachPro's "preload" bridge API, called through the bridge dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class MachProCommonMsiBridgeTest {

    @Test
    public void preloadOfAWhitelistedBundleSucceedsWithoutBundleWarmUp() throws Exception {
        ApiPortal portal = new ApiPortal.Builder().build();
        String answer = call(portal, "{\"name\":\"preload\",\"scope\":\"Mach\",\"args\":"
                + "{\"bundle_name\":\"mach_pro_waimai_coupon_package_tabbar\",\"need_bundle_warm_up\":false}}");
        // The answer string doubles as the failure message, and both substrings must be present.
        assertTrue(answer, answer.contains("\"code\":200") && answer.contains("\"result\":true"));
        // Nothing in this build warms the bundle itself.
        answer = call(portal, "{\"name\":\"preload\",\"scope\":\"Mach\",\"args\":"
                + "{\"bundle_name\":\"mach_pro_waimai_coupon_package_tabbar\",\"need_bundle_warm_up\":true}}");
        assertTrue(answer, answer.contains("\"code\":500"));
    }
}
