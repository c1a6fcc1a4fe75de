/*
 * Base for engines shipped as native libraries. load asks DynLoader for each name from
 * getLibraryNames in turn and reports whether all of them loaded; a null name array counts as
 * failure.
 */
package com.sankuai.meituan.mtlive.core;

import android.content.Context;

import com.meituan.android.loader.DynLoader;

/** A player engine given as its native libraries, loaded in order through DynLoader; false when one is missing. */
public abstract class DynLoaderBase {
    public abstract String[] getLibraryNames();

    public boolean load() {
        String[] names = getLibraryNames();
        if (names == null) {
            return false;
        }
        // Stops at the first library that fails, so later ones are not loaded and the order of
        // getLibraryNames matters. An empty array returns true.
        for (String name : names) {
            if (!DynLoader.load(name)) {
                return false;
            }
        }
        return true;
    }

    /** Initialises the engine by loading its libraries. */
    public void init(Context context, EngineCallback callback) {
        load();
    }

    /** Stops the engine; engines holding native state release it here. */
    public void stop() {
    }
}
