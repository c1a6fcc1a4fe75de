/*
 * Callback interface whose four hooks all default to doing nothing, so an implementer overrides
 * only the events it cares about: a key change, a channel clear, an upgrade or a downgrade.
 */
package com.meituan.android.cipstorage;

/** Told when a CIPStorageCenter channel changes: a key written or removed, the channel cleared, or its version moved. */
public interface CIPStorageChangeListener {
    default void onStorageChanged(String channel, CIPStorageConfig config, String key) {
    }

    default void onStorageCleared(String channel, CIPStorageConfig config) {
    }

    default void onUpgrade(CIPStorageCenter center, int oldVersion, int newVersion) {
    }

    default void onDowngrade(CIPStorageCenter center, int oldVersion, int newVersion) {
    }
}
