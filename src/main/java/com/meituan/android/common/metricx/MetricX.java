/*
 * Keeps one process-wide Environment that other code reads to stamp app identity on reports. It is
 * null until setEnvironment runs, and a later call replaces it for every reader after that.
 */
package com.meituan.android.common.metricx;

/** Entry of the APM SDK family (task "apm.setUp"): holds the app's identity every report carries. */
public class MetricX {
    /** App facts reports carry. */
    public interface Environment {
        String getChannel();

        String getUuid();

        String getBuildVersion();

        String getAppVersion();

        String getAppName();

        String getToken();

        long getVersionCode();

        String getApkHash();

        String getUserId();

        long getCityId();
    }

    private static final MetricX INSTANCE = new MetricX();
    /**
     * volatile, so an environment set on one thread is seen by readers on other threads.
     */
    private volatile Environment environment;

    public static MetricX getInstance() {
        return INSTANCE;
    }

    public void setEnvironment(Environment env) {
        environment = env;
    }

    public Environment getEnvironment() {
        return environment;
    }
}
