/*
 * Process-wide singleton. init runs once: it picks strategies from two tunnel-config flags and
 * then clears blocked, and later init calls return at once. notifyFeatureChanged passes each flag
 * change to every held strategy in insertion order.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.app.Application;
import android.net.Uri;

import com.sankuai.meituan.kernel.net.tunnel.TunnelConfigManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the connection strategies the config enables and hands them each feature change of
 * NetController. Blocked until init has run.
 */
public class ControlSwitch {
    public static final ControlSwitch INSTANCE = new ControlSwitch();
    /**
     * Copy-on-write so a strategy can unregister itself while being notified: the loop keeps its
     * snapshot and no ConcurrentModificationException arises.
     */
    public final List<ConnectionStrategy> strategies = new CopyOnWriteArrayList<>();
    public volatile boolean blocked = true;

    public static ControlSwitch get() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (!blocked) {
            return;
        }
        if (TunnelConfigManager.lvcStrategyEnable()) {
            strategies.add(new FirstLaunchStrategy(application));
        }
        if (TunnelConfigManager.pageStrategyEnable()) {
            strategies.add(new NewPageStrategy(application));
        }
        // Cleared last, so isBlocked turns false only after every strategy that applies is in the
        // list.
        blocked = false;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void notifyFeatureChanged(int lastFlags, int currentFlags, FeatureListener state) {
        for (ConnectionStrategy strategy : strategies) {
            strategy.onConnectionStateChanged(lastFlags, currentFlags, state);
        }
    }

    public void unregisterStrategy(ConnectionStrategy strategy) {
        strategies.remove(strategy);
    }

    /** The page a TUNNEL_PAGE_CHANGE feature change is about. */
    public static class FeatureListener {
        public final Uri pageUri;

        public FeatureListener(Uri pageUri) {
            this.pageUri = pageUri;
        }
    }
}
