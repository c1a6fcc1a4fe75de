/*
 * Checks two rule sets of the network controller against config parsed from inline JSON: how the
 * request counter sorts a url into a type from the common config's host lists, and how the control
 * manager ranks a request from the lists it entered control with and when leaving a page lifts
 * that control. The third test drives the page strategy. It takes its per-page list from the
 * common config and its limits from a static cache, and the test checks that the list applies
 * again on a return visit. All of this config lives in static fields of TunnelConfigManager.
 */
package com.sankuai.meituan.kernel.net.controller;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.sankuai.meituan.common.net.request.NameValuePair;
import com.sankuai.meituan.common.net.request.RequestTask;
import com.sankuai.meituan.kernel.net.controller.impl.RequestStats;
import com.sankuai.meituan.kernel.net.controller.strategy.ControlManager;
import com.sankuai.meituan.kernel.net.controller.strategy.NewPageStrategy;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The request counter's type rules and the controller's priority rules. */
@RunWith(RobolectricTestRunner.class)
public class NetControllerRulesTest {

    @After
    public void tearDown() {
        // Clears the static config and limit cache that the tests fill, so a later test never runs
        // against this class's parsed config.
        TunnelConfigManager.commonConfig = null;
        TunnelConfigManager.pageDeviceLimitCache = null;
    }

    @Test
    public void requestsAreCountedByTheHostListsOfTheConfig() {
        // Turns the counter on and names exactly one host for each listed type.
        TunnelConfigManager.parseCommonConfig("{\"request_counter_config\":{\"enable\":true,"
                + "\"conf_host_list\":[\"conf.example\"],\"img_host_list\":[\"img.example\"],"
                + "\"file_host_list\":[\"file.example\"],\"report_host_list\":[\"report.example\"]}}");

        assertEquals("conf", RequestStats.classifyRequest("https://conf.example/a", "shark"));
        // api.example is in none of the lists, yet over "shark" it counts as "api", while an
        // unlisted host over "okhttp3" counts as "other", so the channel argument picks the
        // fallback type.
        assertEquals("api", RequestStats.classifyRequest("https://api.example/a", "shark"));
        assertEquals("img", RequestStats.classifyRequest("https://img.example/a.png", "okhttp3"));
        assertEquals("file", RequestStats.classifyRequest("https://file.example/a.zip", "okhttp3"));
        assertEquals("report", RequestStats.classifyRequest("https://report.example/log", "okhttp3"));
        assertEquals("other", RequestStats.classifyRequest("https://else.example/", "okhttp3"));
    }

    @Test
    public void theHighListWinsAndOnlyTheEnteringPageReleasesControl() {
        ControlManager manager = new ControlManager(RuntimeEnvironment.getApplication());
        Uri page = Uri.parse("app://page");
        // The first list holds the broad prefix "api.example/" and the second holds
        // "api.example/home"; the priorities asserted below show the first list gives VeryHigh and
        // the second gives High.
        manager.enterControl(new ControlManager.ControlParams(0,
                Collections.singletonList("api.example/"), Arrays.asList("api.example/home")), page);

        // This url matches both prefixes and comes out High, so the second list wins over the
        // broader first one.
        assertEquals(RequestTask.High, manager.getPriority(new NameValuePair("https://api.example/home/x", "1")));
        assertEquals(RequestTask.VeryHigh, manager.getPriority(new NameValuePair("https://api.example/feed", "2")));
        // A url matching neither list gets Medium, the default.
        assertEquals(RequestTask.Medium, manager.getPriority(new NameValuePair("https://other.example/feed", "3")));

        // A separately parsed Uri with the same text does not end the control (the next line still
        // sees VeryHigh); only the very object passed to enterControl releases it.
        manager.quitControl(Uri.parse("app://page"));
        assertEquals(RequestTask.VeryHigh, manager.getPriority(new NameValuePair("https://api.example/feed", "4")));
        manager.quitControl(page);
        // Once released, the same url falls back to the Medium default.
        assertEquals(RequestTask.Medium, manager.getPriority(new NameValuePair("https://api.example/feed", "5")));
    }

    @Test
    public void aPageIsControlledAgainWhenVisitedAfterAnUncontrolledPage() {
        TunnelConfigManager.parseCommonConfig("{\"net_controller_config\":{\"other_page_very_high_priority_white_list\":"
                + "{\"app://home/\":[{\"value\":[\"api.example/feed\"]}]}}}");
        // The limits go straight into the static cache the strategy reads; tearDown nulls it
        // again.
        TunnelConfigManager.StrategyLimitConfig limits = new TunnelConfigManager.StrategyLimitConfig();
        limits.goodLimitCount = 4;
        TunnelConfigManager.pageDeviceLimitCache = limits;
        NewPageStrategy strategy = new NewPageStrategy(RuntimeEnvironment.getApplication());
        // The strategy acts on the shared singleton manager, so priorities are read from that
        // instance rather than from a new one.
        ControlManager manager = ControlManager.getInstance(RuntimeEnvironment.getApplication());
        NameValuePair feed = new NameValuePair("https://api.example/feed", "1");
        try {
            strategy.onEnterPage(Uri.parse("app://home/"));
            assertEquals(RequestTask.VeryHigh, manager.getPriority(feed));
            // Entering a page without a list ends the home page's control, so the feed drops to
            // Medium.
            strategy.onEnterPage(Uri.parse("app://other/"));
            assertEquals(RequestTask.Medium, manager.getPriority(feed));
            // Back on the home page its list applies again.
            strategy.onEnterPage(Uri.parse("app://home/"));
            assertEquals(RequestTask.VeryHigh, manager.getPriority(feed));
        } finally {
            // Leaves on an uncontrolled page and cancels the loader's request control so neither
            // singleton carries control into other tests.
            strategy.onEnterPage(Uri.parse("app://other/"));
            com.dianping.nvnetwork.fork.LoadAction.getInstance(RuntimeEnvironment.getApplication()).cancelRequestControl();
        }
    }
}
