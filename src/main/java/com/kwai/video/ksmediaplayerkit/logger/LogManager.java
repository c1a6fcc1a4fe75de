/*
 * Holds one process-wide LogListener behind a singleton that the nested holder class creates
 * lazily on first access.
 */
package com.kwai.video.ksmediaplayerkit.logger;

import android.support.annotation.NonNull;

public class LogManager {
    private LogListener listener;

    public void setListener(@NonNull LogListener l) {
        listener = l;
    }

    @NonNull
    public LogListener getListener() {
        // Returns null until setListener has been called at least once.
        return listener;
    }

    public static final class InstanceHolder {
        private static final LogManager instance = new LogManager();

        public static LogManager getInstance() {
            return instance;
        }
    }

    public static LogManager getInstance() {
        return InstanceHolder.getInstance();
    }
}
