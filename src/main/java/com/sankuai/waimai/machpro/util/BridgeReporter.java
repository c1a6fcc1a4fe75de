/*
 * Records which bridge APIs, components and events each bundle uses, and sends each distinct use
 * as one log entry. Every public entry point (reportApi, reportBuiltinApi, reportCreateView,
 * reportKnbApi, reportMSIModuleApi) funnels into report. report drops repeats per bundle using the
 * reported map, scores how built-in the call is from the static name lists, and hands the entry to
 * reportToJarvis. reportToJarvis builds and logs the record on a Jarvis executor thread. A single
 * shared instance comes from getInstance, and constructing it is what fills the static name lists.
 */
package com.sankuai.waimai.machpro.util;

import android.text.TextUtils;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.machpro.MachProConfig;
import com.sankuai.waimai.machpro.instance.MPContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BridgeReporter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These lists are filled only in the constructor, so isWhitelisted returns false for every
     * name until a BridgeReporter has been constructed; the numbers passed in are initial
     * capacities only.
     */
    public final static List<String> apiNames = new ArrayList<>(9);//系统api名称
    public final static List<String> componentNames = new ArrayList<>(26);//系统组件名称
    public final static List<String> eventNames = new ArrayList<>(11);//系统事件名称
    /**
     * Only report reads this list, for calls whose moduleName is "MSIModule"; isWhitelisted never
     * looks at it.
     */
    public final static List<String> scopeNames = new ArrayList<>(9);//内置MSI来源名称

    static {
        PaladinFacade.recordId(-6129228276656376389L);
    }

    /**
     * Maps a bundle name to the set of "module.name" keys already sent for that bundle; the
     * Boolean values are always true, so each inner map works as a concurrent set.
     */
    public Map<String, ConcurrentHashMap<String, Boolean>> reported;

    public BridgeReporter() {
        Object[] objects = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = BridgeReporter.changeQuickRedirect;
        // When a hot patch is registered for this method, PatchProxy runs the patched body and the
        // original body below is skipped; the same guard opens every method in this file.
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 11696381)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 11696381);
            return;
        }
        reported = new ConcurrentHashMap<>();

        apiNames.add("BackPressModule");
        apiNames.add("WMFont");
        apiNames.add("Logan");
        apiNames.add("Metrics");
        apiNames.add("Raptor");
        apiNames.add("Perf");
        apiNames.add("Router");
        apiNames.add("IntersectionObserver");
        apiNames.add("StatusBar");

        componentNames.add("scroller");
        componentNames.add("content");
        componentNames.add("body");
        componentNames.add("view");
        componentNames.add("text");
        componentNames.add("rich-text");
        componentNames.add("image");
        componentNames.add("list");
        componentNames.add("cell-container");
        componentNames.add("header-footer-container");
        componentNames.add("swiper");
        componentNames.add("swiper-container");
        componentNames.add("modal");
        componentNames.add("image-background");
        componentNames.add("view-pager");
        componentNames.add("view-pager-container");
        componentNames.add("waterfall-cell-container");
        componentNames.add("waterfall-header-container");
        componentNames.add("waterfall-footer-container");
        componentNames.add("waterfall");
        componentNames.add("input");
        componentNames.add("textarea");

        eventNames.add("applicationWillEnterForeground");
        eventNames.add("applicationDidEnterBackground");
        eventNames.add("applicationDidBecomeActive");
        eventNames.add("applicationWillResignActive");
        eventNames.add("pageWillAppear");
        eventNames.add("pageWillDisappear");
        eventNames.add("pageDidAppear");
        eventNames.add("pageDidDisappear");
        eventNames.add("pageDidSwitched");
        eventNames.add("FFPResult");
        eventNames.add("dataChanged");

        scopeNames.add("horn");
        scopeNames.add("lx");
        scopeNames.add("live");
        scopeNames.add("logan");
        scopeNames.add("default");
        scopeNames.add("private");
        scopeNames.add("mtapp");
        scopeNames.add("clcad");
        scopeNames.add("Mach");
    }

    /**
     * A null type throws NullPointerException from the string switch; any type other than "api",
     * "component" or "event" (for example "MSIModule") gives false.
     */
    public final boolean isWhitelisted(String type, String moduleName) {
        Object[] objects = new Object[]{type, moduleName};
        ChangeQuickRedirect changeQuickRedirect = BridgeReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 4214239)) {
            return (boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 4214239);
        }
        switch (type) {
            case "api":
                return apiNames.contains(moduleName);
            case "component":
                return componentNames.contains(moduleName);
            case "event":
                return eventNames.contains(moduleName);
            default:
                return false;
        }
    }

    public final void report(String type, String moduleName, String name, String scope, MPContext runtimeDelegate, boolean builtin) {
        Object[] objects = new Object[]{type, moduleName, name, scope, runtimeDelegate, new Byte(builtin ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = BridgeReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 3458022)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 3458022);
            return;
        }
        // Reporting runs only when runtimeDelegate is non-null and MachProConfig's ignoreErrors
        // flag is true; otherwise the call does nothing and records nothing.
        if (runtimeDelegate == null || !MachProConfig.getInstance().ignoreErrors) {
            return;
        }
        final MachBundle bundle = runtimeDelegate.getBundle();
        if (bundle == null) {
            return;
        }

        ConcurrentHashMap<String, Boolean> map = reported.get(bundle.getBundleName());
        // For example, module "Router" with name "push" gives the key "Router.push", and an empty
        // module gives just the name, so dedup is per bundle plus this key.
        final String key = buildKey(moduleName, name);
        // Only the first report of a key for a bundle gets past this point; type, scope and
        // builtin are not part of the key, so a later call that differs only in those fields is
        // dropped.
        if (map != null && map.containsKey(key)) {
            return;
        }

        final ReportEntry entry = new ReportEntry();
        entry.type = type;
        entry.moduleName = moduleName;
        entry.name = name;
        entry.bundleName = bundle.getBundleName();
        entry.bundleVersion = bundle.getBundleVersion();
        entry.scope = scope;
        // Score order matters: an explicit builtin flag wins, then MSI scope, then the API module
        // whitelist, and finally the name is checked against the list for the given type.
        if (builtin) {
            entry.builtin = 1;//若是已内置的先直接上报
        } else if ("MSIModule".equals(moduleName)) {
            // For example, scope "lx" is in scopeNames and scores 1, while a scope not on the list
            // scores 0.2 rather than 0.
            entry.builtin = scopeNames.contains(scope) ? 1 : 0.2f;
        } else if ("api".equals(type) && isWhitelisted(type, moduleName)) {
            //若名称为白名单则直接上报
            entry.builtin = 1;
        } else {
            // This branch handles components and events by their name, and non-whitelisted APIs by
            // method name; for example, reportCreateView("image") checks "image" against
            // componentNames and scores 1.
            entry.builtin = isWhitelisted(type, name) ? 1 : 0;
        }
        // getContext() must be non-null here, because its class name is read directly;
        // standardActivity becomes 1 only when that simple name is exactly "WMMPActivity".
        entry.activityName = runtimeDelegate.getContext().getClass().getSimpleName();
        entry.standardActivity = "WMMPActivity".equals(entry.activityName) ? 1 : 0;
        // The key is marked before the entry is sent, so it stays marked whether or not the
        // asynchronous log succeeds.
        if (map == null) {
            map = new ConcurrentHashMap<>();
            reported.put(entry.bundleName, map);
        }
        map.put(key, true);
        reportToJarvis(entry);
    }

    /**
     * 上报内置api使用情况
     */
    public void reportBuiltinApi(String moduleName, String name, MPContext runtimeDelegate, long start) {
        Object[] objects = new Object[]{moduleName, name, runtimeDelegate, start};
        ChangeQuickRedirect changeQuickRedirect = BridgeReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 7034865)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 7034865);
            return;
        }
        // start must be a System.currentTimeMillis timestamp taken before the call; for example,
        // start 1000 and end 1015 records a cost of 15 ms under name.
        long end = System.currentTimeMillis();
        long delta = end - start;
        // runtimeDelegate is dereferenced here before report's null check, so it must not be null.
        runtimeDelegate.ffpStatistics.recordApiCost(name, delta);
        report("api", moduleName, name, "", runtimeDelegate, true);
    }

    /**
     * 上报非内置api使用情况
     */
    public void reportApi(String moduleName, String name, MPContext runtimeDelegate, long delta) {
        Object[] objects = new Object[]{moduleName, name, runtimeDelegate, delta};
        ChangeQuickRedirect changeQuickRedirect = BridgeReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 4682462)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 4682462);
            return;
        }
        // MSI and KNB calls are skipped here, so they record no API cost; they are reported
        // through reportMSIModuleApi and reportKnbApi instead.
        if ("MSIModule".equals(moduleName) || "KNB".equals(moduleName)) {
            return;
        }
        // Unlike reportBuiltinApi, the cost is supplied by the caller rather than measured here.
        runtimeDelegate.ffpStatistics.recordApiCost(name, delta);
        report("api", moduleName, name, "", runtimeDelegate, false);
    }

    public static BridgeReporter getInstance() {
        Object[] objects = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = BridgeReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 2354902)) {
            return (BridgeReporter) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 2354902);
        }
        // The holder class is initialised by the JVM on its first use, which creates the single
        // instance lazily and thread-safely.
        return InstanceHolder.get();
    }

    public static class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public static final BridgeReporter instance =  new BridgeReporter();

        public static BridgeReporter get() {
            return instance;
        }
    }

    public static class ReportEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String from;
        public String type;//Api、组件、事件
        public String moduleName;//名
        public String name;//方法名
        public String scope;//若是MSI则需MSI来源
        public String bundleName;//Bundle名
        public String bundleVersion;//Bundle版本
        /**
         * Takes 1 for built-in or whitelisted uses, 0.2 for an MSI call from an unlisted scope,
         * and 0 otherwise.
         */
        public float builtin;
        public int standardActivity;//是否标准Activity
        public String activityName;//Activity名

        public ReportEntry() {
            Object[] objects = new Object[]{};
            ChangeQuickRedirect changeQuickRedirect = ReportEntry.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 5732247)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 5732247);
                return;
            }
            // Every entry is tagged "machPro"; report never changes this field.
            from = "machPro";
        }
    }

    public final void reportToJarvis(final ReportEntry entry) {
        Object[] objects = new Object[]{entry};
        ChangeQuickRedirect changeQuickRedirect = BridgeReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 10831280)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 10831280);
            return;
        }
        // The value map and log are built on a Jarvis executor thread, so the caller does not wait
        // for logging; entry is read there after report returns.
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> valuesMap = new HashMap<String, Object>();

                valuesMap.put("type", entry.type);//类型，Api、Component、Event
                valuesMap.put("module_name", entry.moduleName);//模块名称
                valuesMap.put("name", entry.name);//方法名称
                valuesMap.put("bundle_name", entry.bundleName);//Bundle名称
                valuesMap.put("bundle_version", entry.bundleVersion);//Bundle版本
                // The biz field is added only when ErrorReporter resolves a non-empty value for
                // the bundle.
                final String biz = ErrorReporter.getBiz(entry.bundleName);
                if (!TextUtils.isEmpty(biz)) {
                    valuesMap.put("biz", biz);
                }
                valuesMap.put("from", entry.from);
                valuesMap.put("scope", entry.scope);//若是MSI则需MSI来源
                valuesMap.put("component_name", entry.bundleName);//Bundle名称
                valuesMap.put("builtin", entry.builtin);
                valuesMap.put("standard_activity", entry.standardActivity);//是否标准Activity
                valuesMap.put("activity_name", entry.activityName);//Activity名称

                // The log carries an empty message and a value of 0; all the data travels in the
                // optional map under the tag "MachProBridgeReport".
                Log.Builder builder = new Log.Builder("");
                builder.tag("MachProBridgeReport").optional(valuesMap).reportChannel("prism-report-mrn");
                builder.value(0L);
                BabelLogger.log(builder.build());
            }
        });
    }

    public final String buildKey(String moduleName, String name) {
        Object[] objects = new Object[]{moduleName, name};
        ChangeQuickRedirect changeQuickRedirect = BridgeReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 12997517)) {
            return (String) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 12997517);
        }
        // A null or empty moduleName leaves the key as just name; String.format writes a null name
        // as "null".
        return !TextUtils.isEmpty(moduleName) ? String.format("%s.%s", moduleName, name) : name;
    }

    public void reportCreateView(String name, MPContext runtimeDelegate) {
        Object[] objects = new Object[]{name, runtimeDelegate};
        ChangeQuickRedirect changeQuickRedirect = BridgeReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 6346454)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 6346454);
            return;
        }
        // The constant module "MPCreateView" is not on any list, so the score depends only on
        // whether name is in componentNames.
        report("component", "MPCreateView", name, "", runtimeDelegate, false);
    }

    public void reportKnbApi(String name, MPContext runtimeDelegate) {
        Object[] objects = new Object[]{name, runtimeDelegate};
        ChangeQuickRedirect changeQuickRedirect = BridgeReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 10101424)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 10101424);
            return;
        }
        // "KNB" is not in apiNames, so the score falls through to checking name itself against
        // apiNames.
        report("api", "KNB", name, "", runtimeDelegate, false);
    }

    public void reportMSIModuleApi(String name, String scope, MPContext runtimeDelegate) {
        Object[] objects = new Object[]{name, scope, runtimeDelegate};
        ChangeQuickRedirect changeQuickRedirect = BridgeReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 10621390)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 10621390);
            return;
        }
        // Routing through moduleName "MSIModule" makes report score by scope instead of by name.
        report("api", "MSIModule", name, scope, runtimeDelegate, false);
    }
}
