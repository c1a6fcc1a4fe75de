package com.meituan.metrics;

/**
 * A startable unit whose start returns a boolean; withConfig supplies configuration.
 */
public interface MetricsStarter {

    boolean start();

    MetricsStarter withConfig(MetricsConfig config);
}
