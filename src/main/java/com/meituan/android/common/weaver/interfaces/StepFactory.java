/*
 * Keeps a global list of factories. Because create returns null for a type a factory does not
 * handle, each registered factory can be tried in turn until one returns a point.
 */
package com.meituan.android.common.weaver.interfaces;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Rebuilds saved timeline points by type; each kind of point registers its factory. */
public abstract class StepFactory {
    public static final List<StepFactory> FACTORIES = new CopyOnWriteArrayList<>();

    public static void register(StepFactory factory) {
        // Null is ignored, and the same factory may be added more than once.
        if (factory != null) {
            FACTORIES.add(factory);
        }
    }

    /** The point of this type from its saved JSON, or null when the type is not this factory's. */
    public abstract Indicator create(@NonNull String type, JSONObject jsonObject, long timestamp) throws JSONException;
}
