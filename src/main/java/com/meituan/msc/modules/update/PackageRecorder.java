/*
 * Keeps the packages recorded for a runtime, in load order and with duplicates. Both methods lock
 * the recorder, and getPackages returns a copy that later additions do not change.
 */
package com.meituan.msc.modules.update;

import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.ArrayList;
import java.util.List;

/** The packages a runtime has loaded. */
public class PackageRecorder {
    private final List<PackageInfoWrapper> packages = new ArrayList<>();

    public synchronized void addPackage(PackageInfoWrapper packageInfo) {
        packages.add(packageInfo);
    }

    public synchronized List<PackageInfoWrapper> getPackages() {
        return new ArrayList<>(packages);
    }
}
