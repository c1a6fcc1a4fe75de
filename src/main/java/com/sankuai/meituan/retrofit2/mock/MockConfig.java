/*
 * Holds one process-wide uuid supplier in a volatile static field, which setUuidSupplier replaces
 * and uuid reads.
 */
package com.sankuai.meituan.retrofit2.mock;

/** Settings of request mocking: who supplies the device uuid that mock servers match on. */
public final class MockConfig {
    private static volatile UuidSupplier uuidSupplier;

    /** Supplies the device uuid. */
    public interface UuidSupplier {
        String getUUID();
    }

    private MockConfig() {
    }

    public static void setUuidSupplier(UuidSupplier supplier) {
        uuidSupplier = supplier;
    }

    public static String uuid() {
        // Read once into a local so a concurrent reset to null cannot slip between the check and
        // the call.
        UuidSupplier s = uuidSupplier;
        return s == null ? null : s.getUUID();
    }
}
