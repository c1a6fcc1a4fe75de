/*
 * Implements ResourceWatermark by forwarding each query to the shared LoadScoreMonitor, which
 * builds the load report, makes the CPU-usage futures and holds the watermark listener. Callers
 * can get a future from getCpuUsageFuture and pass it to the watermark overloads. Listener
 * registration goes through WatermarkUtils with this object.
 */
package com.meituan.metrics.common;

import com.meituan.metrics.ResourceWatermark;
import com.meituan.metrics.WatermarkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Future;

import org.json.JSONObject;

public class ResourceWatermarkImpl implements ResourceWatermark {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public JSONObject watermark() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14525377)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14525377);
        }
        // This overload has no CPU future and uses LoadScoreMonitor's plain getReport.
        return LoadScoreMonitor.instance().getReport();
    }

    @Override
    public JSONObject watermark(Future<Double> cpuFuture) {
        if (PatchProxy.isSupport(new Object[]{cpuFuture}, this, changeQuickRedirect, 9137479)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{cpuFuture}, this, changeQuickRedirect, 9137479);
        }
        // The caller supplies the CPU future, so a future from getCpuUsageFuture can be passed in
        // here.
        return LoadScoreMonitor.instance().getReportWithFuture(cpuFuture);
    }

    @Override
    public JSONObject watermark(WatermarkLevel userCount, Future<Double> cpuFuture) {
        if (PatchProxy.isSupport(new Object[]{userCount, cpuFuture}, this, changeQuickRedirect, 13681796)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{userCount, cpuFuture}, this, changeQuickRedirect, 13681796);
        }
        // The watermark level and CPU future are both passed on unchanged to
        // LoadScoreMonitor.getReport.
        return LoadScoreMonitor.instance().getReport(userCount, cpuFuture);
    }

    @Override
    public Future<Double> getCpuUsageFuture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4650894)) {
            return (Future) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4650894);
        }
        // Each call asks LoadScoreMonitor for a new CPU-usage future.
        return LoadScoreMonitor.instance().newCpuFuture();
    }

    @Override
    public WatermarkListener getLoadInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3869513)) {
            return (WatermarkListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3869513);
        }
        return LoadScoreMonitor.instance().getWatermark();
    }

    @Override
    public void registerLoadLevelChangeListener(WatermarkCallback callback) {
        // This method has no PatchProxy guard and hands this object and the callback to
        // WatermarkUtils.bindWatermark.
        WatermarkUtils.bindWatermark(this, callback);
    }
}
