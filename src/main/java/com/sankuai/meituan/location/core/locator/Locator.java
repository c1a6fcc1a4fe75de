/*
 * Contract every fix source follows, so it can be wired to a listener, started, stopped, and asked
 * for its type code and running state.
 */
package com.sankuai.meituan.location.core.locator;

/** One source of fixes (system GPS, system network, GMS), started and stopped by DeviceLocator. */
public interface Locator {
    /** Locator type codes as DeviceLocator and the native engine number them. */
    enum LocatorType {
        /**
         * getType() on a locator returns one of these codes; SystemLocator, for instance, returns
         * GPS's 0 from every start.
         */
        GPS(0),
        NLP(1),
        GMS(2);

        private final int type;

        LocatorType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    void setListener(LocationListener listener);

    void start();

    void stop();

    int getType();

    boolean isRunning();
}
