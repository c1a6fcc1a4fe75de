/*
 * Immutable badge options made through BadgeConfigBuilder. debug stays false unless setDebug is
 * called, and BadgeManager then logs nothing at init.
 */
package com.meituan.android.common.badge;

/** Options of the badge SDK. */
public class BadgeConfig {
    public final boolean debug;

    private BadgeConfig(boolean debug) {
        this.debug = debug;
    }

    public static class BadgeConfigBuilder {
        private boolean debug;

        public BadgeConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public BadgeConfig build() {
            return new BadgeConfig(debug);
        }
    }
}
