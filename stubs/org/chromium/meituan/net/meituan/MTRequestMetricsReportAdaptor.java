// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package org.chromium.meituan.net.meituan;

import com.meituan.cronet.nativec.CronetNativeRequest;

import org.chromium.meituan.net.impl.c_2;

/** Where the native engine hands per-request metrics (a) and network-quality updates (b). */
public final class MTRequestMetricsReportAdaptor {
    public static volatile a_2 a;
    public static volatile b_2 b;

    private MTRequestMetricsReportAdaptor() {
    }

    public interface a_2 {
        void a(CronetNativeRequest.LoadAction metrics, c_2 response);
    }

    public interface b_2 {
        void nqeInfoUpdate(int httpRtt, int transportRtt, int throughput);

        void nqeStatusUpdate(int effectiveConnectionType);
    }
}
