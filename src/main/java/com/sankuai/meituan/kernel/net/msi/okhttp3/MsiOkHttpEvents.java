/*
 * Holds an OkHttp EventListener that records a wall-clock start time at callStart, dnsStart and
 * connectStart. At the matching end or failure event it logs the elapsed milliseconds through
 * NetLogger. The start times are plain instance fields, so each figure depends on the start event
 * of the same phase having reached this listener first. OkHttp fires callStart before the DNS and
 * connect events of a call.
 */
package com.sankuai.meituan.kernel.net.msi.okhttp3;

import com.sankuai.meituan.kernel.net.msi.log.NetLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

/** OkHttp event hooks of the MSI clients. */
public final class MsiOkHttpEvents {
    private MsiOkHttpEvents() {
    }

    /** Logs the phases of each call: DNS, connect and the whole call, in milliseconds. */
    public static class MsiEventListener extends EventListener {
        /**
         * Set by callStart and read by both callEnd and callFailed, so success and failure are
         * timed from the same moment.
         */
        private long callStart;
        private long dnsStart;
        private long connectStart;

        @Override
        public void callStart(Call call) {
            callStart = System.currentTimeMillis();
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            dnsStart = System.currentTimeMillis();
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            // Example: dnsStart at t=1000 and dnsEnd at t=1042 log "dns <host> 42ms".
            NetLogger.log("dns " + domainName + " " + (System.currentTimeMillis() - dnsStart) + "ms");
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            connectStart = System.currentTimeMillis();
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            NetLogger.log("connect " + inetSocketAddress + " " + (System.currentTimeMillis() - connectStart) + "ms");
        }

        @Override
        public void callEnd(Call call) {
            // Example: callStart at t=1000 and callEnd at t=1350 log "call <url> 350ms".
            NetLogger.log("call " + call.request().url() + " " + (System.currentTimeMillis() - callStart) + "ms");
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            // The exception is appended through its toString, which carries its class and message.
            NetLogger.log("call " + call.request().url() + " failed after " + (System.currentTimeMillis() - callStart) + "ms: " + ioe);
        }
    }
}
