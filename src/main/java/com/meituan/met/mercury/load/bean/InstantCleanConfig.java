/*
 * Holds per-package rules that decide which activities qualify, and answers that question through
 * match. Each rule is either an inclusion list, naming the only activities that match, or an
 * exclusion list, naming the activities that don't. For a given package, match consults only the
 * first rule whose package equals the query.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.met.mercury.load.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Objects;

@Keep
public class InstantCleanConfig {

    static {
        PaladinFacade.recordId(-796044978487196227L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public long initOffset;
    public List<Rule> configs;

    public List<Rule> getConfigs() {
        return configs;
    }

    public void setConfigs(List<Rule> configs) {
        this.configs = configs;
    }

    public long getInitOffset() {
        return initOffset;
    }

    public void setInitOffset(long initOffset) {
        if (!com.meituan.robust.PatchProxy.isSupport(new Object[]{new Long(initOffset)}, this, changeQuickRedirect, 15825002)) {
            this.initOffset = initOffset;
        } else {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Long(initOffset)}, this, changeQuickRedirect, 15825002);
        }
    }

    /**
     * Returns false when the rule list, package or activity is null or empty, and when no rule
     * names the package. Example: with rules [{pkg "p", include ["A"]}], match("p","A") is true,
     * match("p","B") is false and match("q","A") is false.
     */
    public boolean match(String packageName, String activity) {

        // When PatchProxy reports support for this call, its dispatched result replaces all of the
        // logic below.
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{packageName, activity}, this, changeQuickRedirect, 12425946)) {
            return (Boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{packageName, activity}, this, changeQuickRedirect, 12425946);
        }
        if (CollectionUtils.isEmpty(configs) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(activity)) return false;
        for (Rule config : configs) {
            // Null rules are skipped. Both branches below return, so only the first rule for a
            // package is consulted, and later rules for the same package never apply.
            if (config == null || !Objects.equals(packageName, config.getPackageName())) continue;

            if (config.isUseInclusion()) {
                List<String> actIncludeList = config.getIncludeList();
                // In inclusion mode, an empty or null include list matches no activity.
                return !CollectionUtils.isEmpty(actIncludeList) && actIncludeList.contains(activity);
            } else {
                List<String> actExcludeList = config.getExcludeList();
                // In exclusion mode, an empty or null exclude list matches every activity.
                return CollectionUtils.isEmpty(actExcludeList) || !actExcludeList.contains(activity);
            }
        }
        return false;
    }

    public static class Rule {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String packageName;
        public List<String> includeList;
        public List<String> excludeList;
        public boolean useInclusion;

        /**
         * A new rule starts in inclusion mode unless PatchProxy handles the constructor. In that
         * case useInclusion keeps its default of false.
         */
        public Rule() {
            if (!com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4662086)) {
                useInclusion = true;
            } else {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4662086);
            }
        }

        public String getPackageName() {
            return packageName;
        }

        public List<String> getIncludeList() {
            return includeList;
        }

        public List<String> getExcludeList() {
            return excludeList;
        }

        public boolean isUseInclusion() {
            return useInclusion;
        }

    }

}
