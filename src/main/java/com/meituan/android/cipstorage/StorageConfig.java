/*
 * Declares a read-only view of storage-cleaning configuration, the plain value types it hands out,
 * and DefaultConfig, a fixed fallback implementation. Several DefaultConfig answers depend on
 * CIPSRuntime.debug. Debug builds get directory limits, a full sample rate, and strict, report,
 * tracking and async modes. Release builds get empty maps and those flags off. Several getters
 * return null instead of empty objects, and getStorageState, getEnabled, getBooleanValue and
 * getJsonConfig just delegate to getDefaultRule, isEnabled and getOption. ScopeRule, PolicySet,
 * DirectoryRule and BundleConfig are mutable holders whose public fields callers read or set
 * directly.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public interface StorageConfig {
    PolicySet getDefaultPolicy();

    long getExpireSeconds();

    List<String> getWhitelist();

    Map<String, ScopeRule> getDirectoryMap();

    Map<String, PolicySet> getPolicyMap();

    Map<String, PolicySet> getOverrideMap();

    Map<String, Integer> getDirectoryLimits();

    boolean isEnabled();

    long getMaxSize();

    boolean isStrict();

    boolean isDebugMode();

    boolean isAutoClean();

    boolean isCompressEnabled();

    boolean isReportEnabled();

    boolean isTrackingEnabled();

    boolean isLegacyEnabled();

    boolean isAsyncEnabled();

    JSONObject getExtraConfig();

    JSONObject getSwitchConfig();

    double getSampleRate();

    double getThreshold();

    JSONObject getRawConfig();

    Map<String, Double> getWeights();

    Map<String, PolicySet> getRuleMap();

    Map<String, DirectoryRule> getGroupMap();

    CIPSStrategy.StorageState getDefaultRule();

    <T> T getOption(String key, T defaultValue);

    /** Per-framework LRU policies ("1" MRN, "6" Mach ...). */
    Map<String, BundleConfig> getBundleConfigs();

    /** The manual-clean state (which modules, ratio, active days). */
    CIPSStrategy.StorageState getStorageState();

    boolean getEnabled();

    Boolean getBooleanValue(String key, Boolean defaultValue);

    JSONObject getJsonConfig(String key, JSONObject defaultValue);

    /** LRU policies of one framework for each user tier, plus the bundle tags kept out of cleaning. */
    class BundleConfig {
        public boolean enabled;
        public CIPSStrategy.LruConfig primaryPolicy;
        public CIPSStrategy.LruConfig secondaryPolicy;
        public CIPSStrategy.LruConfig tertiaryPolicy;
        public CIPSStrategy.LruConfig fallbackPolicy;
        public CIPSStrategy.LruConfig emergencyPolicy;
        public List<String> tags;

        /**
         * Leaves enabled false and every policy and the tags list null. Nothing here validates the
         * public fields.
         */
        public BundleConfig() {
        }

        /**
         * Sets only the primary and secondary tiers. tertiaryPolicy, fallbackPolicy and
         * emergencyPolicy stay null, so readers must handle missing tiers.
         */
        public BundleConfig(boolean enabled, CIPSStrategy.LruConfig primaryPolicy, CIPSStrategy.LruConfig secondaryPolicy,
                            List<String> tags) {
            this.enabled = enabled;
            this.primaryPolicy = primaryPolicy;
            this.secondaryPolicy = secondaryPolicy;
            this.tags = tags;
        }
    }

    // Built-in default values.
    class DefaultConfig implements StorageConfig {
        /**
         * The patchable getters check this field through PatchProxy.isSupport; the trivial getters
         * that return constants skip that check.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A single shared immutable empty list returned by getWhitelist; any attempt to add to it
         * throws UnsupportedOperationException.
         */
        public static final List<String> EMPTY_WHITELIST = Collections.emptyList();

        @Override
        public Map<String, Integer> getDirectoryLimits() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3653766)) {
                return (Map<String, Integer>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3653766);
            }
            // Debug builds get a new mutable HashMap on every call with fourteen paths: twelve
            // mapped to 1 and the two Mach template folders mapped to 2. Release builds get the
            // immutable empty map, so callers must not modify the result.
            if (CIPSRuntime.debug) {
                Map<String, Integer> limits = new HashMap<>();
                limits.put("/internal/files/cips/common/mrn_default/assets/mrn_dio", 1);
                limits.put("/internal/files/cips/common/mrn_default/assets/mrn_attachment", 1);
                limits.put("/internal/files/cips/common/mrn_cache/code_cache", 1);
                limits.put("/internal/files/cips/common/mtplatform_mmp/assets/hera/app", 1);
                limits.put("/internal/files/cips/common/mtplatform_mmp/assets/hera/framework/pkgsource", 1);
                limits.put("/internal/files/cips/common/mtplatform_msc/assets/PackageAttachment", 1);
                limits.put("/internal/files/cips/common/ddload/assets/msc", 1);
                limits.put("/internal/files/cips/common/ddload/assets/mscsdk", 1);
                limits.put("/internal/files/cips/common/ddload/assets/titansx", 1);
                limits.put("/internal/files/cips/common/ddload/assets/game", 1);
                limits.put("/internal/files/cips/common/mtplatform_mgc/assets/MtGame/gameCache", 1);
                limits.put("/internal/files/cips/common/mtplatform_mgc/assets/MtGame/images/capture", 1);
                limits.put("/internal/files/cips/common/wm_mach/assets/mach/template/prod", 2);
                limits.put("/internal/files/cips/common/wm_mach/assets/machpro/template/prod", 2);
                return limits;
            }
            return Collections.emptyMap();
        }

        @Override
        public PolicySet getDefaultPolicy() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13260937)) {
                return (PolicySet) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13260937);
            }
            // One LruConfig instance serves as both primary and secondary. A new PolicySet is
            // built on each call with a null whitelist, and its tertiary, fallback and emergency
            // stay null.
            CIPSStrategy.LruConfig lruConfig = new CIPSStrategy.LruConfig(0, 1, null, "duration_lru");
            return new PolicySet(true, lruConfig, lruConfig, null);
        }

        @Override
        public long getExpireSeconds() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16293508)) {
                return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16293508);
            }
            // 604800 seconds is 7 × 24 × 3600, which is seven days.
            return 604800L;
        }

        @Override
        public JSONObject getExtraConfig() {
            // Returns null, not an empty JSONObject. getSwitchConfig, getRawConfig,
            // getOverrideMap, getRuleMap and getDefaultRule do the same, so callers must
            // null-check.
            return null;
        }

        @Override
        public double getSampleRate() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 595787)) {
                return (Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 595787);
            }
            // Debug builds sample every event (1.0) and release builds none (0.0).
            return CIPSRuntime.debug ? 1.0 : 0.0;
        }

        @Override
        public Map<String, PolicySet> getPolicyMap() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11607084)) {
                return (Map<String, PolicySet>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11607084);
            }
            return Collections.emptyMap();
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public JSONObject getSwitchConfig() {
            return null;
        }

        @Override
        public Map<String, DirectoryRule> getGroupMap() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14383649)) {
                return (Map<String, DirectoryRule>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14383649);
            }
            return Collections.emptyMap();
        }

        @Override
        public Map<String, PolicySet> getOverrideMap() {
            return null;
        }

        @Override
        public Map<String, PolicySet> getRuleMap() {
            return null;
        }

        @Override
        public List<String> getWhitelist() {
            return EMPTY_WHITELIST;
        }

        @Override
        public boolean isStrict() {
            // isStrict, isReportEnabled, isTrackingEnabled and isAsyncEnabled all read
            // CIPSRuntime.debug afresh on each call.
            return CIPSRuntime.debug;
        }

        @Override
        public Map<String, ScopeRule> getDirectoryMap() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15156962)) {
                return (Map<String, ScopeRule>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15156962);
            }
            return Collections.emptyMap();
        }

        @Override
        public JSONObject getRawConfig() {
            return null;
        }

        @Override
        public Map<String, Double> getWeights() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3969780)) {
                return (Map<String, Double>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3969780);
            }
            return Collections.emptyMap();
        }

        @Override
        public boolean isDebugMode() {
            // Unlike the debug-driven flags, this stays false even in debug builds.
            return false;
        }

        @Override
        public boolean isAutoClean() {
            return true;
        }

        @Override
        public CIPSStrategy.StorageState getDefaultRule() {
            return null;
        }

        @Override
        public <T> T getOption(String key, T defaultValue) {
            // Hands back the caller's default for every key, and getBooleanValue and getJsonConfig
            // pass that value through unchanged.
            return defaultValue;
        }

        @Override
        public boolean isCompressEnabled() {
            return true;
        }

        @Override
        public long getMaxSize() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4128683)) {
                return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4128683);
            }
            // A fixed value that is the same for debug and release builds.
            return 51200L;
        }

        @Override
        public boolean isReportEnabled() {
            return CIPSRuntime.debug;
        }

        @Override
        public boolean isTrackingEnabled() {
            return CIPSRuntime.debug;
        }

        @Override
        public double getThreshold() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4068176)) {
                return (Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4068176);
            }
            // A negative constant returned in both build types.
            return -1.0;
        }

        @Override
        public boolean isLegacyEnabled() {
            return true;
        }

        @Override
        public Map<String, BundleConfig> getBundleConfigs() {
            // No per-framework policies by default, and the returned map is immutable.
            return Collections.emptyMap();
        }

        @Override
        public CIPSStrategy.StorageState getStorageState() {
            // Goes through getDefaultRule, so it yields null here. A subclass that overrides only
            // getDefaultRule changes both results.
            return getDefaultRule();
        }

        @Override
        public boolean getEnabled() {
            return isEnabled();
        }

        @Override
        public Boolean getBooleanValue(String key, Boolean defaultValue) {
            return getOption(key, defaultValue);
        }

        @Override
        public JSONObject getJsonConfig(String key, JSONObject defaultValue) {
            return getOption(key, defaultValue);
        }

        @Override
        public boolean isAsyncEnabled() {
            return CIPSRuntime.debug;
        }
    }

    class ScopeRule {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int priority;
        public HashSet<String> paths;
        public boolean enabled;

        public ScopeRule() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6174380)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6174380);
                return;
            }
            // Priority starts at -1 and paths as an empty set, while enabled keeps Java's default
            // of false.
            this.priority = -1;
            this.paths = new HashSet<>();
        }

        public int getPriority() {
            return this.priority;
        }

        public HashSet<String> getPaths() {
            // Returns the live set, so changes made by the caller alter this rule.
            return this.paths;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void addPaths(String[] paths) {
            if (PatchProxy.isSupport(new Object[]{paths}, this, changeQuickRedirect, 4270117)) {
                PatchProxy.accessDispatch(new Object[]{paths}, this, changeQuickRedirect, 4270117);
            } else {
                // Duplicate paths collapse in the HashSet and null elements are kept. A null array
                // makes Arrays.asList throw NullPointerException.
                this.paths.addAll(Arrays.asList(paths));
            }
        }
    }

    class PolicySet {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enabled;
        public CIPSStrategy.LruConfig primary;
        public CIPSStrategy.LruConfig secondary;
        public CIPSStrategy.LruConfig tertiary;
        public CIPSStrategy.LruConfig fallback;
        public CIPSStrategy.LruConfig emergency;
        public List<String> whitelist;

        public PolicySet(boolean enabled, CIPSStrategy.LruConfig primary, CIPSStrategy.LruConfig secondary, CIPSStrategy.LruConfig tertiary, CIPSStrategy.LruConfig fallback, CIPSStrategy.LruConfig emergency, List<String> whitelist) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), primary, secondary, tertiary, fallback, emergency, whitelist}, this, changeQuickRedirect, 1407347)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), primary, secondary, tertiary, fallback, emergency, whitelist}, this, changeQuickRedirect, 1407347);
                return;
            }
            // All five LRU tiers and the whitelist are taken as given, and any of them may be
            // null.
            this.enabled = enabled;
            this.primary = primary;
            this.secondary = secondary;
            this.tertiary = tertiary;
            this.fallback = fallback;
            this.emergency = emergency;
            this.whitelist = whitelist;
        }

        public PolicySet(boolean enabled, CIPSStrategy.LruConfig primary, CIPSStrategy.LruConfig secondary, List<String> whitelist) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), primary, secondary, whitelist}, this, changeQuickRedirect, 3473314)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), primary, secondary, whitelist}, this, changeQuickRedirect, 3473314);
                return;
            }
            // The two-tier form: tertiary, fallback and emergency stay null.
            this.enabled = enabled;
            this.primary = primary;
            this.secondary = secondary;
            this.whitelist = whitelist;
        }
    }

    class DirectoryRule {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The constructor does not set includePathMap, excludePathMap or preservePathMap, so they
         * stay null until assigned directly.
         */
        public Map<String, Set<String>> includePathMap;
        public Map<String, Set<String>> excludePathMap;
        public Map<String, Set<String>> preservePathMap;
        public long ttl;
        public String[] includePaths;
        public String[] excludePaths;
        public boolean recursive;
        public String[] preservePaths;
        public boolean deleteOnExpire;

        public DirectoryRule(long ttl, String[] keepRules, String[] excludeRules, boolean recursive, String[] includeRules, boolean lifecycle) {
            if (PatchProxy.isSupport(new Object[]{new Long(ttl), keepRules, excludeRules, new Byte(recursive ? (byte) 1 : (byte) 0), includeRules, new Byte(lifecycle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12870867)) {
                PatchProxy.accessDispatch(new Object[]{new Long(ttl), keepRules, excludeRules, new Byte(recursive ? (byte) 1 : (byte) 0), includeRules, new Byte(lifecycle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12870867);
                return;
            }
            // Arguments are stored by position, not by name: keepRules goes to includePaths,
            // excludeRules to excludePaths, includeRules to preservePaths and lifecycle to
            // deleteOnExpire.
            this.ttl = ttl;
            this.includePaths = keepRules;
            this.excludePaths = excludeRules;
            this.recursive = recursive;
            this.preservePaths = includeRules;
            this.deleteOnExpire = lifecycle;
        }
    }
}
