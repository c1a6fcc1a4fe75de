/*
 * Process-wide holder of two link statuses, a general net status and an RTT status, each of which
 * pushes every change to its own listener set. setNetStatus also forwards the status with the
 * current TCP RTT to MediaNetStatusManager when that manager is enabled. The RTT and TTFB getters
 * read the latest OutputNetStatusData from NetQualityMonitor, so they reflect whatever that
 * monitor last produced and return 0 before it has a result. Callers obtain the shared object
 * through getInstance, and the status fields are volatile so a write from one thread is seen by
 * readers on others.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.media.MediaNetStatusManager;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorLog;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import dianping.com.nvlinker.NvLinker;

public class NetStatusMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile NetStatusMonitor instance;
    /**
     * Wall-clock milliseconds of the most recent setNetStatus and setRttStatus calls respectively.
     */
    public volatile long lastNetStatusTime;
    public volatile long lastRttStatusTime;
    /**
     * Copy-on-write sets let the setters iterate while other threads add or remove listeners
     * without ConcurrentModificationException, and adding the same listener twice keeps one entry.
     */
    public Set<NetStatusListener> netStatusListeners;
    public volatile LongLinkStatus netStatus;
    public Set<RttStatusListener> rttStatusListeners;
    public volatile LongLinkStatus rttStatus;

    static {
        PaladinFacade.recordId(-4366258486677445117L);
    }

    public NetStatusMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13728121)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13728121);
            return;
        }
        this.netStatusListeners = new CopyOnWriteArraySet<>();
        this.rttStatusListeners = new CopyOnWriteArraySet<>();
        // The net status starts GOOD while the RTT status starts UNKNOWN, so isBad is false until
        // setRttStatus reports BAD or OFFLINE.
        this.netStatus = LongLinkStatus.GOOD;
        this.rttStatus = LongLinkStatus.UNKNOWN;
    }

    public static NetStatusMonitor getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7115898)) {
            return (NetStatusMonitor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7115898);
        }
        // Double-checked locking: the unsynchronized read skips the lock once the instance exists,
        // and the second check inside the lock stops two threads that both saw null from creating
        // two instances; volatile on instance makes the fully built object visible to them.
        if (instance == null) {
            synchronized (NetStatusMonitor.class) {
                if (instance == null) {
                    instance = new NetStatusMonitor();
                }
            }
        }
        return instance;
    }

    public double getHttpRtt() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 336488)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 336488)).doubleValue();
        }
        // Without an application context from NvLinker, NetQualityMonitor cannot be reached, so 0
        // is returned; 0 is also returned when the monitor has no result yet, so callers cannot
        // tell a missing value from a zero reading.
        Context context = NvLinker.getContext();
        if (context == null) {
            return 0.0d;
        }
        OutputNetStatusData lastResult = NetQualityMonitor.getInstance(NvLinker.getContext()).getLastResult();
        return lastResult != null ? lastResult.getHttpRtt() : 0.0d;
    }

    public double getTcpRtt() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16012775)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16012775)).doubleValue();
        }
        Context context = NvLinker.getContext();
        if (context == null) {
            return 0.0d;
        }
        OutputNetStatusData lastResult = NetQualityMonitor.getInstance(NvLinker.getContext()).getLastResult();
        return lastResult != null ? lastResult.getTcpRtt() : 0.0d;
    }

    /**
     * Returns the averaged TTFB (ttfbAvg) of the last result, not its single ttfb value.
     */
    public double getTtfb() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6775777)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6775777)).doubleValue();
        }
        Context context = NvLinker.getContext();
        if (context == null) {
            return 0.0d;
        }
        OutputNetStatusData lastResult = NetQualityMonitor.getInstance(NvLinker.getContext()).getLastResult();
        return lastResult != null ? lastResult.getTtfbAvg() : 0.0d;
    }

    public void setNetStatus(@NonNull LongLinkStatus longLinkStatus) {
        Object[] objArr = {longLinkStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 506197)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 506197);
            return;
        }
        // The new status and its time are stored before listeners run, so a listener that calls
        // getNetStatus sees the value it is being told about; listeners are called synchronously
        // on the caller's thread.
        this.netStatus = longLinkStatus;
        this.lastNetStatusTime = System.currentTimeMillis();
        for (NetStatusListener netStatusListener : this.netStatusListeners) {
            if (netStatusListener != null) {
                netStatusListener.onNetStatusChanged(longLinkStatus);
            }
        }
        // The TCP RTT is truncated by the int cast, e.g. 87.9 becomes 87, and is 0 when no quality
        // result exists.
        if (MediaNetStatusManager.getInstance().isEnabled()) {
            NetMonitorLog.logMessage("notifyNetStatus: " + longLinkStatus + "getTcpRtt: " + getTcpRtt());
            MediaNetStatusManager.getInstance().updateRttStatus((int) getTcpRtt(), longLinkStatus);
        }
    }

    public void setRttStatus(@NonNull LongLinkStatus longLinkStatus) {
        Object[] objArr = {longLinkStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8157507)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8157507);
            return;
        }
        this.rttStatus = longLinkStatus;
        this.lastRttStatusTime = System.currentTimeMillis();
        for (RttStatusListener rttStatusListener : this.rttStatusListeners) {
            if (rttStatusListener != null) {
                rttStatusListener.onRttStatusChanged(longLinkStatus);
            }
        }
    }

    public LongLinkStatus getNetStatus() {
        return this.netStatus;
    }

    public LongLinkStatus getRttStatus() {
        return this.rttStatus;
    }

    /**
     * Judged from the RTT status only; the status set through setNetStatus has no effect here, and
     * every status besides BAD and OFFLINE gives false.
     */
    public boolean isBad() {
        LongLinkStatus longLinkStatus = this.rttStatus;
        return longLinkStatus == LongLinkStatus.BAD || longLinkStatus == LongLinkStatus.OFFLINE;
    }

    /**
     * Adding a listener already in the set does nothing, and a new listener is not told the
     * current status on registration.
     */
    public void addNetStatusListener(@NonNull NetStatusListener netStatusListener) {
        Object[] objArr = {netStatusListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16272332)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16272332);
        } else {
            this.netStatusListeners.add(netStatusListener);
        }
    }

    public void addRttStatusListener(@NonNull RttStatusListener rttStatusListener) {
        Object[] objArr = {rttStatusListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4977586)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4977586);
        } else {
            this.rttStatusListeners.add(rttStatusListener);
        }
    }

    /**
     * Removal compares by equals; removing a listener that is not in the set does nothing.
     */
    public void removeNetStatusListener(@NonNull NetStatusListener netStatusListener) {
        Object[] objArr = {netStatusListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7430106)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7430106);
        } else {
            this.netStatusListeners.remove(netStatusListener);
        }
    }

    public void removeRttStatusListener(@NonNull RttStatusListener rttStatusListener) {
        Object[] objArr = {rttStatusListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1337890)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1337890);
        } else {
            this.rttStatusListeners.remove(rttStatusListener);
        }
    }
}
