/*
 * Callback given both the previous and the new device UUID.
 */
package com.meituan.uuid;

/** Hears when the device UUID is replaced. */
public interface UUIDChangedListener {
    void notifyChanged(String oldUuid, String newUuid);
}
