/*
 * Builds and sends a monitoring report on bundles that exist in more than one version, and records
 * for each version why it remains. reportMultiBundle groups the given bundles by name with
 * BundleVersions and maps each dependency's complete name to the bundles that depend on it. It
 * then turns every name with two or more versions into a record of VersionInfo2 maps. Each version
 * is classified by checking bundle storage, then the dependents map, then the removed list. The
 * records are added to the base monitoring tags and sent through BabelLogger, and nothing is sent
 * when the remote config is disabled.
 */
package com.meituan.android.mrn.engine;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.horn.HornConfig;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.android.mrn.monitor.MonitorHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiVersionReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Collects the distinct versions seen for one bundle name. bundleType is set only in the
     * constructor, so it comes from the first bundle of that name that reportMultiBundle meets.
     */
    public static class BundleVersions {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
        /**
         * Stays null until the first non-empty version is added, so readers must check for null.
         */
        public List<String> versions;
        public int bundleType;

        public BundleVersions(String name, int bundleType) {
            Object[] args = {name, new Integer(bundleType)};
            ChangeQuickRedirect changeQuickRedirect = BundleVersions.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12754428)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12754428);
                return;
            }
            this.name = name;
            this.bundleType = bundleType;
        }

        public void addVersion(String version) {
            Object[] args = {version};
            ChangeQuickRedirect changeQuickRedirect = BundleVersions.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15295914)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15295914);
                return;
            }
            // Null or empty versions are dropped, so a bundle without a version never counts
            // toward the two-version threshold.
            if (TextUtils.isEmpty(version)) {
                return;
            }
            if (versions == null) {
                versions = new ArrayList<>();
            }
            // The contains check keeps duplicates out: two bundles named foo at version 1.0 give
            // one entry, so they do not look like multiple versions.
            if (!versions.contains(version)) {
                versions.add(version);
            }
        }
    }

    /**
     * Result row for one version. reason starts unclassified and is set by reportMultiBundle
     * before toMap is called.
     */
    public static class VersionInfo2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String version;
        // -1: not classified, 0: not among the removed bundles and nothing depends on it,
        // 1: still present in storage, 2: other bundles depend on it
        public int reason;
        /**
         * Complete names of the bundles that list this version as a dependency, or null when none
         * do.
         */
        public List<String> mainBundles;

        public VersionInfo2(String version) {
            Object[] args = {version};
            ChangeQuickRedirect changeQuickRedirect = VersionInfo2.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8855335)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8855335);
                return;
            }
            this.reason = -1;
            this.version = version;
        }

        public Map<String, Object> toMap() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = VersionInfo2.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 149213)) {
                return (Map) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 149213);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("version", version);
            map.put("reason", reason);

            // The mainBundle key is left out for a null or empty list, so consumers see it only
            // for versions that have dependents.
            if (mainBundles != null && mainBundles.size() > 0) {
                map.put("mainBundle", mainBundles);
            }

            return map;
        }

        @NonNull
        @Override
        public String toString() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = VersionInfo2.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15101938)) {
                return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15101938);
            }
            // Text form for logging only; the report built in reportMultiBundle uses toMap
            // instead.
            return "{version=" + version + "reason=" + reason + "mainBundle=" + (mainBundles != null ? mainBundles.toString() : "");
        }
    }

    /**
     * bundles supplies the names, versions and dependencies. removedBundles is consulted only for
     * versions that are absent from storage and have no dependents. cleanType is copied into the
     * report unchanged.
     */
    public static void reportMultiBundle(List<MRNBundle> removedBundles, List<MRNBundle> bundles, int cleanType) {
        Object[] args = {removedBundles, bundles, new Integer(cleanType)};
        ChangeQuickRedirect changeQuickRedirect = MultiVersionReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6779985)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6779985);
            return;
        }
        // When the remote switch is off, the whole report is skipped, including the storage
        // lookups.
        if (!HornConfig.config.isEnabled()) {
            return;
        }

        Map<String, List<String>> mainBundleMap = new HashMap<>();
        Map<String, BundleVersions> bundleVersionsMap = new HashMap<>();
        // A null or empty list still produces a report, with haveMultiVersion set to 0.
        if (bundles != null && bundles.size() > 0) {
            for (MRNBundle bundle : bundles) {
                // Bundles without a name are skipped entirely, so their dependencies are not
                // counted either.
                if (bundle == null || TextUtils.isEmpty(bundle.name)) {
                    continue;
                }
                // Inverts the dependency lists: for bundle A at 2.0 that depends on B, the entry
                // under B's complete name gains A's complete name. Repeated dependents are not
                // removed here.
                List<MRNBundle.MRNBundleDependency> dependencies = bundle.dependencies;
                if (dependencies != null && dependencies.size() > 0) {
                    for (MRNBundle.MRNBundleDependency dependency : dependencies) {
                        String key = dependency.getCompleteName();
                        List<String> bundleList = mainBundleMap.get(key);
                        if (bundleList == null) {
                            bundleList = new ArrayList<>();
                            mainBundleMap.put(key, bundleList);
                        }
                        bundleList.add(bundle.getCompleteName());
                    }
                }
                BundleVersions bundleVersions = bundleVersionsMap.get(bundle.name);
                if (bundleVersions == null) {
                    bundleVersions = new BundleVersions(bundle.name, bundle.bundleType);
                    bundleVersionsMap.put(bundle.name, bundleVersions);
                }
                bundleVersions.addVersion(bundle.version);
            }
        }

        List<Map<String, Object>> bundleList = new ArrayList<>();
        if (bundleVersionsMap.size() > 0) {
            for (Map.Entry<String, BundleVersions> entry : bundleVersionsMap.entrySet()) {
                BundleVersions bundleVersions = entry.getValue();
                List<String> versionList = bundleVersions.versions;
                // Only names with at least two distinct versions become records; a name seen at a
                // single version is left out of the report.
                if (versionList != null && versionList.size() >= 2) {
                    Map<String, Object> bundleMap = new HashMap<>();
                    bundleMap.put("bundleName", bundleVersions.name);
                    bundleMap.put("bundleType", bundleVersions.bundleType);
                    List<Map<String, Object>> versionMapList = null;
                    for (String version : bundleVersions.versions) {
                        VersionInfo2 versionInfo = new VersionInfo2(version);
                        // The lookup key is the map key, an underscore and the version (for
                        // example foo_1.1), so dependents are found only when getCompleteName
                        // produces that same form.
                        versionInfo.mainBundles = mainBundleMap.get(entry.getKey() + "_" + version);

                        // The order of checks matters: a version still in storage gets reason 1
                        // even if other bundles depend on it.
                        if (BundleStorageManager.getInstance().getBundle(bundleVersions.name, version) != null) {
                            versionInfo.reason = 1;
                        } else if (versionInfo.mainBundles == null || versionInfo.mainBundles.size() <= 0) {
                            boolean validate = false;
                            for (MRNBundle bundle : removedBundles) {
                                if (TextUtils.equals(bundle.name, bundleVersions.name) && TextUtils.equals(bundle.version, version)) {
                                    validate = true;
                                    break;
                                }
                            }
                            if (!validate) {
                                versionInfo.reason = 0;
                            }
                        } else {
                            // Reached only when the version is absent from storage but has
                            // dependents.
                            versionInfo.reason = 2;
                        }

                        if (versionMapList == null) {
                            versionMapList = new ArrayList<>();
                        }
                        versionMapList.add(versionInfo.toMap());
                    }
                    if (versionMapList != null) {
                        bundleMap.put("versionList", versionMapList);
                    }
                    bundleList.add(bundleMap);
                }
            }
        }

        // The base tags are extended with the records, with haveMultiVersion set to 1 or 0, and
        // with cleanType.
        Map<String, Object> map = MonitorHelper.getBaseTags();
        if (bundleList.size() > 0) {
            map.put("records", bundleList);
            map.put("haveMultiVersion", 1);
        } else {
            map.put("haveMultiVersion", 0);
        }
        map.put("cleanType", cleanType);

        // The full map is written to the log only when debug mode is enabled.
        if (MRNDebugUtils.isDebugEnabled()) {
            FLog.i("[MRNBundleReporter@reportMultiBundle]", "MultiBundles: " + map.toString());
        }

        // Sent under tag MRNBundleMultiVersion on the prism-report-mrn channel. The numeric value
        // is fixed at 0, and all the data travels in the optional map.
        BabelLogger.report(new Log.Builder("")
                .tag("MRNBundleMultiVersion")
                .optional(map)
                .reportChannel("prism-report-mrn")
                .value(0L)
                .lv4LocalStatus(true)
                .build());
    }

}
