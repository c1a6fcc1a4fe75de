/*
 * Holds a process-wide tunnel-closed flag and applies switch requests through one pending task.
 * Each new request cancels the previously scheduled one, so only the latest wins. Closing waits on
 * TaskScheduler for the configured delay, and opening runs at once on the caller's thread.
 */
package com.dianping.nvnetwork;

import com.dianping.nvnetwork.util.NetLog;
import com.dianping.nvtunnelkit.core.TaskScheduler;
import com.meituan.android.paladin.PaladinFacade;

import java.util.List;

public class TunnelSwitch {
    public static volatile boolean tunnelClosed = false;
    public static volatile Runnable pendingSwitchTask = null;

    static {
        PaladinFacade.recordId(-4457059086365876808L);
    }

    static public void notifyTunnelSwitch(final List<TunnelSwitchListener> tunnelSwitchListeners,
                                    final boolean closeTunnel) {
        // Non-positive delays are clamped to 0 below. Example: a close with delay 5000 followed by
        // an open 1000 ms later cancels the close, so the flag stays false.
        long delay = NetworkConfig.getInstance().getTunnelCloseDelay();
        if (pendingSwitchTask != null) {
            TaskScheduler.getInstance().cancel(pendingSwitchTask);
        }
        pendingSwitchTask = new Runnable() {
            @Override
            public void run() {
                TunnelSwitch.setTunnelClosed(closeTunnel);
                // The list is read when the task runs, so listeners added before a delayed close
                // fires are still notified.
                for (int i = 0; i < tunnelSwitchListeners.size(); ++i) {
                    tunnelSwitchListeners.get(i).onTunnelSwitched(closeTunnel);
                }
                NetLog.log("tunnelSwitchChanges.run-> closeTunnel : " + closeTunnel);
            }
        };
        // Closing is delayed; opening takes effect immediately.
        if (closeTunnel) {
            TaskScheduler.getInstance().postDelayed(pendingSwitchTask, delay <= 0 ? 0 : delay);
        } else {
            pendingSwitchTask.run();
        }
    }

    static public boolean setTunnelClosed(boolean closed) {
        tunnelClosed = closed;
        return closed;
    }

    static public boolean isTunnelClosed() {
        return tunnelClosed;
    }

    /** Told when the tunnel is switched off (true) or on (false). */
    public interface TunnelSwitchListener {
        void onTunnelSwitched(boolean closed);
    }
}
