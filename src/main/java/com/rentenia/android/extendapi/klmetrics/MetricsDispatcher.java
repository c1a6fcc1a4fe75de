/*
 * A process-wide singleton that passes the start and end of each metrics report call to registered
 * listeners. The set is a CopyOnWriteArraySet, so each loop walks a snapshot and listeners may be
 * added or removed during notification. Both notify methods return early on an empty set and skip
 * null entries.
 */
package com.rentenia.android.extendapi.klmetrics;

import com.meituan.msi.api.extension.kl.report.KlReportMetricsParam;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MetricsDispatcher {

    /**
     * The field is public and not final, so it can be replaced, and the notify methods guard
     * against null.
     */
    public Set<MetricsListener> listeners = new CopyOnWriteArraySet<>();

    public static MetricsDispatcher getInstance() {
        return MetricsDispatcher.Holder.getInstance();
    }

    public void notifyEnd(KlReportMetricsParam param) {
        Set<MetricsListener> current = listeners;
        if (current == null || current.isEmpty()) {
            return;
        }
        for (MetricsListener item : listeners) {
            if (item != null) {
                item.onEnd(param);
            }
        }
    }

    public void notifyStart(KlReportMetricsParam param) {
        Set<MetricsListener> current = listeners;
        if (current == null || current.isEmpty()) {
            return;
        }
        for (MetricsListener item : listeners) {
            if (item != null) {
                item.onStart(param);
            }
        }
    }

    /**
     * The single instance is built when Holder is initialized.
     */
    public static class Holder {
        public static MetricsDispatcher instance = new MetricsDispatcher();

        public static MetricsDispatcher getInstance() {
            return instance;
        }
    }
}
