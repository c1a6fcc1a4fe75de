// Stand-in for the StreamLake player adapter SDK (no registry serves it): adapter settings: client info sent with requests and the request timeout.
package com.kwai.video.ksmediaplayeradapter;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class KSMediaPlayerAdapterConfig {
    public static ClientInfoProvider clientInfoProvider = new ClientInfoProvider();
    public static RequestConfig requestConfig = new RequestConfig();

    public static class ClientInfoProvider {
        public String getSdkVersion() {
            return "2.1.0.0";
        }

        public Map<String, String> getClientInfo() {
            Map<String, String> info = new HashMap<>();
            info.put("Platform", "Android");
            info.put("OsVersion", Build.VERSION.RELEASE);
            info.put("Model", Build.MODEL);
            return info;
        }
    }

    public static class RequestConfig {
        private int timeoutMs = 10000;

        public int getTimeoutMs() {
            return timeoutMs;
        }

        public void setTimeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
        }
    }
}
