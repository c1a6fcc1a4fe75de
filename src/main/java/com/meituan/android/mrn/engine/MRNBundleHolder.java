/*
 * Ties one JS engine, held as a ReactInstanceManager, to the bundle and component it runs and to
 * the page containers showing it. The engine type defaults to V8, and containers is a synchronized
 * set that keeps insertion order.
 */
package com.meituan.android.mrn.engine;

import com.facebook.react.ReactInstanceManager;
import com.meituan.android.mrn.container.MRNContainer;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One JS engine instance with the bundle it runs and the page containers showing it.
 */
public class MRNBundleHolder {

    /** The JS engine kinds a bundle can run on; V8 runs plain JS, the others need bytecode. */
    public enum EngineType {
        V8, HERMES, QUICKJS;

        /** The type with that ordinal; V8 for an unknown one. */
        public static EngineType ofOrdinal(int ordinal) {
            // Looks up by position in declaration order, so 1 gives HERMES and 7 falls back to V8.
            // Reordering the constants changes what a stored ordinal means.
            for (EngineType type : values()) {
                if (type.ordinal() == ordinal) {
                    return type;
                }
            }
            return V8;
        }

        public static boolean matches(EngineType a, EngineType b) {
            return a == b;
        }
    }

    public MRNBundle bundle;
    public String bundleName;
    public String componentName;
    public EngineType engineType = EngineType.V8;
    public ReactInstanceManager reactInstanceManager;
    /**
     * Code iterating this set must synchronize on it, as Collections.synchronizedSet requires.
     */
    public final Set<MRNContainer> containers = Collections.synchronizedSet(new LinkedHashSet<MRNContainer>());

    public MRNBundleHolder(String bundleName) {
        this.bundleName = bundleName;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    /** Whether the engine runs and the bundle it loaded is the one named. */
    public boolean hasLoadedBundle(String name) {
        // Returns false until both the engine and the bundle are set.
        return reactInstanceManager != null && bundle != null && bundle.name.equals(name);
    }

    public Set<MRNContainer> getContainers() {
        return containers;
    }
}
