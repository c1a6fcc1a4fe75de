/*
 * Shares one parsed APM config among listeners. The first register call subscribes to Horn exactly
 * once. Each later enabled update is parsed, stored in current and pushed to every listener. A
 * listener registered after that first call is handed the current config straight away.
 */
package com.meituan.android.common.metricx.config;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the APM Horn config ("metricx_config") to its listeners: the current value at registration and every update. */
public class MetricXConfigManager {
    public static final String HORN_KEY = "metricx_config";

    /** Hears APM config changes. */
    public interface ConfigListener {
        void onConfigChanged(MetricXConfigBean config);
    }

    private static final MetricXConfigManager INSTANCE = new MetricXConfigManager();
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Starts as the all-off config from parse(null), so getConfig never returns null.
     */
    private volatile MetricXConfigBean current = MetricXConfigBean.parse(null);
    private boolean registered;

    public static MetricXConfigManager getInstance() {
        return INSTANCE;
    }

    public MetricXConfigBean getConfig() {
        return current;
    }

    public void register(ConfigListener listener) {
        if (listener == null) {
            return;
        }
        // The listener is added before the Horn subscription, so the first listener is already in
        // the list when updates arrive. Duplicates are not filtered, so a listener added twice is
        // told twice.
        listeners.add(listener);
        synchronized (this) {
            if (!registered) {
                registered = true;
                Horn.register(HORN_KEY, new HornCallback() {
                    @Override
                    public void onChanged(boolean enable, String result) {
                        // A disabled update or a null result is ignored, and the previous config
                        // stays.
                        if (enable && result != null) {
                            current = MetricXConfigBean.parse(result);
                            for (ConfigListener l : listeners) {
                                l.onConfigChanged(current);
                            }
                        }
                    }
                });
                // The first listener is not handed the starting config and hears only Horn
                // updates.
                return;
            }
        }
        listener.onConfigChanged(current);
    }
}
