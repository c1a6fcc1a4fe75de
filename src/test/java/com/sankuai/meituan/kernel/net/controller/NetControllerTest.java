/*
 * Runs the real network init task with a remote config that enables the controller and checks its
 * effects: the loader's concurrency cap and the priority given to tracked requests. Config arrives
 * through the remote config callback and is cached in static fields of TunnelConfigManager, which
 * resetConfig clears; the loader and the control switch are process-wide singletons. Because init
 * reads config on a background thread, the test polls with waitFor before asserting, and tearDown
 * undoes the config, the caches and the loader's control.
 */
package com.sankuai.meituan.kernel.net.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.dianping.nvnetwork.fork.LoadAction;
import com.meituan.android.common.horn.Horn;
import com.sankuai.meituan.common.net.request.NameValuePair;
import com.sankuai.meituan.common.net.request.RequestListenerHolder;
import com.sankuai.meituan.common.net.request.RequestTask;
import com.sankuai.meituan.common.net.request.RequestWrapper;
import com.sankuai.meituan.kernel.net.controller.strategy.ControlSwitch;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfigManager;
import com.talmetia.android.wrapper.net.NetSingletonInit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Task netsingleton.init starts the net controller once the tunnel config enables it: the first-launch
 * strategy caps the loader's concurrency and requests on the very-high list are ranked first.
 */
@RunWith(RobolectricTestRunner.class)
public class NetControllerTest {
    /**
     * Enables the controller, puts one prefix on the very-high list and turns on the lvc strategy
     * whose default device limits give weakLimitCount 3; that 3 is the concurrency the test
     * expects on the loader.
     */
    private static final String CONFIG = "{\"net_controller_config\":{\"net_controller_enable\":true,"
            + "\"very_high_priority_white_list\":[\"api.example/home\"],"
            + "\"strategy_lvc_config\":{\"strategy_lvc_enable\":true,"
            + "\"strategy_lvc_device_config\":{\"default\":{\"weakLimitCount\":3,\"sceneResetSeconds\":60}}}}}";

    @After
    public void tearDown() {
        // Withdraws the delivered config first, then clears the caches and lifts the loader's cap,
        // so the next test starts from no config and no control.
        Horn.onConfigReceived("network_tunnel_common_config_v1", null);
        resetConfig();
        LoadAction.getInstance(RuntimeEnvironment.getApplication()).cancelRequestControl();
    }

    private static void resetConfig() {
        TunnelConfigManager.commonConfig = null;
        TunnelConfigManager.enabled = null;
        TunnelConfigManager.lvcStrategyCache = null;
        TunnelConfigManager.lvcDeviceLimitCache = null;
        TunnelConfigManager.pageStrategyCache = null;
        TunnelConfigManager.pageDeviceLimitCache = null;
    }

    @Test
    public void netInitTaskStartsTheControllerWhenTheConfigEnablesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start's own config read (no config) runs in the background; let it finish first.
        waitFor(() -> TunnelConfigManager.enabled != null);
        // Delivers the enabling config under the same key the init reads.
        Horn.onConfigReceived("network_tunnel_common_config_v1", CONFIG);
        // Drops everything the earlier no-config read cached, so no value from that read is left
        // in the static fields before init runs.
        resetConfig();

        NetSingletonInit.init(app, 10, false);
        // waitFor gives up silently after ten seconds, so the assertion below is what reports a
        // switch that never unblocked.
        waitFor(() -> !ControlSwitch.get().isBlocked());

        assertFalse(ControlSwitch.get().isBlocked());
        // The cap equals weakLimitCount from the default device config.
        assertEquals(3, LoadAction.getInstance(app).maxConcurrentRequests);
        RequestWrapper tracker = RequestListenerHolder.createTracker(
                new NameValuePair("https://api.example/home/feed", "req-1"), "shark");
        assertNotNull(tracker);
        assertEquals(RequestTask.VeryHigh, tracker.getTask());
        RequestWrapper other = RequestListenerHolder.createTracker(
                new NameValuePair("https://api.example/other", "req-2"), "shark");
        assertEquals(RequestTask.Medium, other.getTask());
    }

    private interface Condition {
        boolean met();
    }

    /**
     * Polls every 20 ms until the condition holds or 10 000 ms pass, then returns either way;
     * callers must assert the outcome themselves.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }
}
