/*
 * Describes one stored bundle version and turns its folder into the paths other code reads: the
 * folder itself, its index.js and per-engine bytecode files. Both constructors leave dependencies
 * empty and rnVersion at "". The three-argument constructor also derives biz from the name.
 */
package com.meituan.android.mrn.engine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One JS bundle stored on the device: its name, version and the folder that holds its files.
 */
public class MRNBundle {

    /** The JS file of a bundle inside its folder. */
    public static final String INDEX_FILE = "index.js";

    public String name;
    public String version;
    /** The business the bundle belongs to, the part between "rn_" and the entry. */
    public String biz;
    /** 0 a business bundle, 1 a common (base) bundle, -1 a debug bundle. */
    public int bundleType;
    /** Whether the bundle is built for the standard container. */
    public boolean isStandard;
    /** Whether a page has used the bundle since it was stored. */
    public boolean isUsed;
    public List<MRNBundleDependency> dependencies = new ArrayList<>();
    /** The folder holding the bundle's files. */
    public File dir;

    public MRNBundle() {
    }

    public MRNBundle(String name, String version, File dir) {
        this.name = name;
        this.version = version;
        this.dir = dir;
        // biz stays null for names without the "rn_" prefix; both "rn_demo_home" and "rn_demo"
        // give "demo".
        if (name != null && name.startsWith("rn_")) {
            String rest = name.substring(3);
            int cut = rest.indexOf('_');
            biz = cut > 0 ? rest.substring(0, cut) : rest;
        }
    }

    /** The React Native version the bundle was built for, "" when unknown. */
    public String rnVersion = "";

    /** "name_version", the key of one bundle version. */
    public static String getCompleteName(String name, String version) {
        // A null part prints as "null", so name rn_demo with a null version gives "rn_demo_null".
        return name + "_" + version;
    }

    public String getCompleteName() {
        return getCompleteName(name, version);
    }

    /** The path of the folder holding the bundle's files (the prefetch configs and scripts are read from it). */
    public String getBundlePath() {
        // Both path getters return null when no folder was set, as happens with the no-argument
        // constructor.
        return dir == null ? null : dir.getAbsolutePath();
    }

    /** The path of the bundle's JS file. */
    public String getJSBundlePath() {
        return dir == null ? null : new File(dir, INDEX_FILE).getAbsolutePath();
    }

    /** Whether the bundle holds precompiled bytecode for the engine (index.&lt;engine&gt;.bc); V8 needs none. */
    public boolean isByteCodeFileExistent(MRNBundleHolder.EngineType engineType) {
        if (engineType == MRNBundleHolder.EngineType.V8) {
            return true;
        }
        return dir != null && new File(dir, "index." + engineType.name().toLowerCase(java.util.Locale.ENGLISH) + ".bc").isFile();
    }

    /** A bundle another bundle needs, by name and version. */
    public static class MRNBundleDependency {
        public String name;
        public String version;

        public MRNBundleDependency(String name, String version) {
            this.name = name;
            this.version = version;
        }

        public String getCompleteName() {
            return MRNBundle.getCompleteName(name, version);
        }
    }
}
