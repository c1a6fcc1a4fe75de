/*
 * Handles each finished request by wrapping it in a RequestRecord and passing that to
 * CronetReporter and CronetManager on the calling thread. When the shared executor is set, the
 * request's DNS result is then reported on that executor. The DNS report takes the host from the
 * record's URL and the IP list and lookup type from its metrics. It skips type 5 and sends the
 * rest to a DnsMonitor that is built on first use.
 */
package com.meituan.cronet.report;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.DnsMonitor;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.util.CronetLogger;
import com.meituan.cronet.CronetManager;

import java.util.List;
import java.util.concurrent.Executor;

import org.chromium.meituan.net.t;

public class DnsReportListener extends t.a_2
{
    /**
     * Static, so the latest constructor call sets the executor for all listeners; while it is
     * null, no DNS report is queued.
     */
    public static volatile Executor executor;

    public DnsMonitor dnsMonitor;

    public DnsReportListener(Executor executor) {
        // runDirect is passed to the superclass and runs any task it is given at once, on the
        // calling thread.
        super(DnsReportListener::runDirect);
        this.executor = executor;
    }

    public static void runDirect(Runnable runnable) {
        runnable.run();
    }

    private void reportRecord(RequestRecord record) {
        reportDns(record);
    }

    public final void reportDns(RequestRecord record) {
        if (record == null) {
            return;
        }

        t requestInfo = record.getInfo();
        if (requestInfo == null) {
            return;
        }

        t.b_2 metrics = requestInfo.getMetrics();
        if (metrics == null) {
            return;
        }

        String host = record.getUrl() != null ? record.getUrl().getHost() : null;
        List<String> ipList = metrics.getDnsIpList();
        // Nothing is reported without a host and at least one IP, for example a URL whose host is
        // empty.
        if (!TextUtils.isEmpty(host) && ipList != null && !ipList.isEmpty()) {
            int dnsTypeInt = metrics.getDnsLookupType();
            if (dnsTypeInt == 5) {
                return;
            }
            // 解析类型 1 和 3 记为 HTTPDNS，其余记为 LOCAL DNS
            DnsMonitor.DnsType dnsType = DnsMonitor.DnsType.DNS_MONITOR_DNS_TYPE_LOCAL;
            if (dnsTypeInt == 1 || dnsTypeInt == 3) {
                dnsType = DnsMonitor.DnsType.DNS_MONITOR_DNS_TYPE_HTTP_DNS;
            }
            Context context = CronetConfigManager.getAppContext();
            if (context == null) {
                return;
            }

            // The second check under the lock keeps concurrent reports from building more than one
            // DnsMonitor.
            if (dnsMonitor == null) {
                synchronized (this) {
                    if (dnsMonitor == null) {
                        dnsMonitor = new DnsMonitor(context, CronetConfigManager.getAppId());
                    }
                }
            }
            dnsMonitor.reportDns(host, ipList, dnsType);
            CronetLogger.log("reportDns host=", host, " ipList=", ipList, " dnsParseType=", dnsType);
        }
    }

    @Override
    public void onRequestFinished(t requestInfo) {
        if (requestInfo == null) {
            return;
        }

        CronetManager manager = CronetManager.getInstance();
        RequestRecord requestRecord = new RequestRecord(requestInfo);

        CronetReporter.onRequestFinished(requestRecord);
        manager.setReportInfo(requestRecord);

        if (executor != null) {
            executor.execute(() -> {
                reportRecord(requestRecord);
            });
        }
    }

    static {
        PaladinFacade.recordId(4864538055815712519L);
    }
}
