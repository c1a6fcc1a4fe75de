/*
 * Immutable init settings of the player core, made only through Builder because the constructor is
 * private. build copies the builder's current values, so the builder can be changed and built
 * again without affecting configs already made. Values never set are false and null.
 */
package com.sankuai.meituan.mtlive.core;

/** Init parameters of the player core (debug flag and app info provider), built with {@link Builder}. */
public class LiveConfig {
    private final boolean debug;
    private final LiveInfoProvider infoProvider;

    private LiveConfig(Builder builder) {
        this.debug = builder.debug;
        this.infoProvider = builder.infoProvider;
    }

    public boolean isDebug() {
        return debug;
    }

    public LiveInfoProvider getInfoProvider() {
        return infoProvider;
    }

    public static class Builder {
        private boolean debug;
        private LiveInfoProvider infoProvider;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setInfoProvider(LiveInfoProvider infoProvider) {
            this.infoProvider = infoProvider;
            return this;
        }

        public LiveConfig build() {
            return new LiveConfig(this);
        }
    }
}
