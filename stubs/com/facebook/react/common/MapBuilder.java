// Stand-in for the React Native library's MapBuilder utility.
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

/** Builds small maps from key/value pairs. */
public class MapBuilder {

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }

    public static <K, V> Map<K, V> of() {
        return newHashMap();
    }

    public static <K, V> Map<K, V> of(K k1, V v1) {
        Map<K, V> map = newHashMap();
        map.put(k1, v1);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
        Map<K, V> map = of(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3) {
        Map<K, V> map = of(k1, v1, k2, v2);
        map.put(k3, v3);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4) {
        Map<K, V> map = of(k1, v1, k2, v2, k3, v3);
        map.put(k4, v4);
        return map;
    }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    /** Collects pairs into a map; build() hands the map out once. */
    public static final class Builder<K, V> {
        private Map<K, V> mMap = newHashMap();

        public Builder<K, V> put(K k, V v) {
            if (mMap == null) {
                throw new IllegalStateException("Underlying map has already been built");
            }
            mMap.put(k, v);
            return this;
        }

        public Map<K, V> build() {
            if (mMap == null) {
                throw new IllegalStateException("Underlying map has already been built");
            }
            Map<K, V> map = mMap;
            mMap = null;
            return map;
        }
    }
}
