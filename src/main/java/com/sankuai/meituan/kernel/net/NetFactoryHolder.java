/*
 * Holds one process-wide INetFactory. set replaces it at any time, and the last call wins. get
 * reads the volatile field once and, only when it is empty, locks, checks again and creates
 * KERNEL_IMPL by reflection.
 */
package com.sankuai.meituan.kernel.net;

/**
 * The process's net factory, for code that must not depend on its implementation (the Retrofit fork): the
 * factory made at start registers itself; before that the "kernel" implementation is made on first use.
 */
public final class NetFactoryHolder {
    /** The implementation registered in the service loader under "kernel". */
    static final String KERNEL_IMPL = "com.sankuai.meituan.kernel.net.impl.INetFactoryImpl";
    /**
     * Volatile so the unlocked read in get sees a fully built factory.
     */
    private static volatile INetFactory factory;

    private NetFactoryHolder() {
    }

    public static void set(INetFactory netFactory) {
        factory = netFactory;
    }

    public static INetFactory get() {
        INetFactory f = factory;
        if (f == null) {
            synchronized (NetFactoryHolder.class) {
                if (factory == null) {
                    try {
                        // Its constructor registers it here.
                        factory = (INetFactory) Class.forName(KERNEL_IMPL).newInstance();
                    } catch (Exception e) {
                        // Any failure to load, construct or cast ends here; nothing is stored, so
                        // the next get tries again.
                        throw new IllegalStateException("no net factory", e);
                    }
                }
                f = factory;
            }
        }
        return f;
    }
}
