/*
 * Holds the record type of one fingerprint entry: its index key, collected value, fallback value
 * and on/off state. FingerprintCollector fills these records and serializes them.
 */
package com.meituan.android.common.fingerprint.info;

/** The fingerprint's items. */
public class FingerItems {

    /** One item under its index ("A1".."A57"): the collected value, and the value sent when the item is switched off. */
    public static class FingerItem<T> {
        public final String index;
        public final T value;
        public final T defaultValue;
        public final boolean enabled;

        public FingerItem(String index, T value, T defaultValue, boolean enabled) {
            this.index = index;
            this.value = value;
            this.defaultValue = defaultValue;
            this.enabled = enabled;
        }
    }
}
