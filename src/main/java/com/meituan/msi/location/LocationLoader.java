/*
 * Starts location delivery to a callback under a token, and stops it.
 */
package com.meituan.msi.location;

public interface LocationLoader {
    void start(LocationCallback callback, String token);
    void stop();
}
