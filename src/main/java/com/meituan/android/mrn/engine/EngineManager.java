package com.meituan.android.mrn.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the running MRN engines: the bundle holders whose JS engine started.
 */
public class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();

    private final List<MRNBundleHolder> bundleHolders = new ArrayList<>();

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addBundleHolder(MRNBundleHolder holder) {
        if (holder != null && !bundleHolders.contains(holder)) {
            bundleHolders.add(holder);
        }
    }

    /** A copy of the running engines' holders, oldest first. */
    public synchronized List<MRNBundleHolder> getBundleHolders() {
        return new ArrayList<>(bundleHolders);
    }
}
