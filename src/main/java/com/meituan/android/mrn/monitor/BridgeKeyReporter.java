/*
 * Reports which storage keys and event actions React Native bridge calls use, sending each new key
 * once and repeat keys only by sampling. reportBridgeCall filters calls by bridge name and config,
 * then posts the work to MonitorThreadService. That task reads the key from the JSON params, fills
 * bundle info lazily through fillBundleInfo, and sends a BabelLogger log. reportedKeys is state
 * shared across those tasks and is capped at maxReportedKeys. bundleName and bundleVersion are
 * cached once a lookup succeeds.
 */
package com.meituan.android.mrn.monitor;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.horn.BridgeReportConfig;
import com.meituan.android.mrn.engine.MRNBundleHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 负责桥的key相关的信息上报
 */
public class BridgeKeyReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * isStorageBridge matches these names exactly, so a name outside this list is never reported
     * as storage.
     */
    public static final String[] storageBridgeNames = new String[]{"setStorage",
            "getStorage", "clearStorage", "mrn.setStorage", "mrn.getStorage", "mrn.clearStorage"};
    public static final String[] eventBridgeNames = new String[]{"publish",
            "subscribe", "unsubscribe"};
    /**
     * One shared generator serves the sampling draw in every reporter instance.
     */
    public static final Random random = new Random();

    public String bundleName;
    public String bundleVersion;
    //存储已经上报过的key
    public List<String> reportedKeys;
    public ReactApplicationContext reactContext;
    /**
     * The cap is read from config once, at construction, so later config changes do not resize an
     * existing reporter.
     */
    public int maxReportedKeys;
    public BridgeKeyReporter(ReactApplicationContext reactContext) {
        Object[] args = {reactContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport returns true, the call goes to PatchProxy.accessDispatch and
        // the body below is skipped; every method here begins with the same check.
        if (PatchProxy.isSupport(args, this, redirect, 11018214)) {
            PatchProxy.accessDispatch(args, this, redirect, 11018214);
            return;
        }
        this.reportedKeys = new ArrayList<>();
        this.reactContext = reactContext;
        this.maxReportedKeys = BridgeReportConfig.INSTANCE.getEventStoreSize();
    }

    public final void fillBundleInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6836140)) {
            PatchProxy.accessDispatch(args, this, redirect, 6836140);
            return;
        }
        // The lookup runs only while a field is still empty, so a bundle that has a name but no
        // version is looked up again on each call.
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(bundleVersion)) {
            if (reactContext == null || reactContext.getCatalystInstance() == null) {
                return;
            }
            MRNBundleHolder bundleHolder = BridgeInvokeMonitor.findBundleHolder(reactContext.getCatalystInstance());
            if (bundleHolder == null) {
                return;
            }
            if (bundleHolder.bundle != null) {
                bundleName = bundleHolder.bundle.name;
                bundleVersion = bundleHolder.bundle.version;
            } else {
                // Without a bundle object only the name is known, so bundleVersion stays empty and
                // is later reported as "unknown".
                bundleName = bundleHolder.bundleName;
            }
        }
    }

    public final int getStorageOperationType(String bridgeName) {
        Object[] args = {bridgeName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6467465)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 6467465);
        }
        // A substring test lets the prefixed names map the same way, so "mrn.clearStorage" yields
        // 2; any other name gives -1.
        if (bridgeName.contains("setStorage")) {
            return 0;
        } else if (bridgeName.contains("getStorage")) {
            return 1;
        } else if (bridgeName.contains("clearStorage")) {
            return 2;
        } else {
            return -1;
        }
    }

    public final boolean isEventBridge(String bridgeName) {
        Object[] args = {bridgeName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9733497)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 9733497);
        }
        // Names must match exactly: "mrn.publish" is not an event bridge, and a null name returns
        // false.
        for (String name : eventBridgeNames) {
            if (TextUtils.equals(name, bridgeName)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isStorageBridge(String bridgeName) {
        Object[] args = {bridgeName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3345440)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 3345440);
        }
        for (String name : storageBridgeNames) {
            if (TextUtils.equals(name, bridgeName)) {
                return true;
            }
        }
        return false;
    }

    public void reportBridgeCall(final String bridgeName, final String params) {
        Object[] args = {bridgeName, params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5447830)) {
            PatchProxy.accessDispatch(args, this, redirect, 5447830);
            return;
        }
        // The flag is computed before the empty check; TextUtils.equals accepts a null name, so
        // this cannot throw.
        final boolean isStorageBridge = isStorageBridge(bridgeName);
        // Calls stop here, before any thread hop, when reporting is disabled, the name or params
        // are empty, or the bridge is neither storage nor event.
        if (!BridgeReportConfig.INSTANCE.isEventReportEnabled() || TextUtils.isEmpty(bridgeName)
                || TextUtils.isEmpty(params) || (!isStorageBridge && !isEventBridge(bridgeName))) {
            return;
        }
        MonitorThreadService.postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Storage params carry the key under "key", and event params carry it under
                    // "action".
                    String keyField = isStorageBridge ? "key" : "action";
                    JSONObject object = new JSONObject(params);
                    String key = object.optString(keyField, "");
                    if (TextUtils.isEmpty(key)) {
                        return;
                    }
                    // Keys are scoped by bridge, so getStorage with {"key":"cart"} becomes
                    // "getStorage_cart" and is tracked apart from setStorage_cart.
                    String reportKey = String.format("%s_%s", bridgeName, key);
                    boolean isNewKey = !reportedKeys.contains(reportKey);
                    // 100000 is the sampling base; a new key keeps it, so its "$sr" is 1.0.
                    int sampleNum = 100000;
                    boolean canSample;
                    if (isNewKey) {
                        canSample = true;
                    } else {
                        // 已上报过的key按采样率上报
                        sampleNum = BridgeReportConfig.INSTANCE.getEventSampleRate();
                        // A repeat key passes with chance 1/N. With N = 1000, only a draw of 999
                        // passes and "$sr" becomes 0.01. A rate of zero or below makes nextInt
                        // throw, and the catch below absorbs that.
                        canSample = random.nextInt(sampleNum) == sampleNum - 1;
                    }
                    if (isNewKey || canSample) {
                        fillBundleInfo();
                        // Without a bundle name nothing is sent and the key is not recorded, so
                        // the next call still treats it as new.
                        if (TextUtils.isEmpty(bundleName)) {
                            return;
                        }
                        // Only publish takes its action type from the "type" field; other bridges
                        // fall through to "unknown".
                        String actionType = TextUtils.equals(bridgeName, "publish") ? object.optString("type"): "";
                        String type = isStorageBridge ? "storage" : "event";

                        Map<String, Object> map = MonitorHelper.newReportMap();
                        map.put("bridge_name", bridgeName);
                        map.put("key", key);
                        map.put("action_type", TextUtils.isEmpty(actionType) ? "unknown" : actionType);
                        map.put("type", type);
                        map.put("bundle_name", bundleName);
                        map.put("bundle_version", !TextUtils.isEmpty(bundleVersion) ? bundleVersion : "unknown");
                        map.put("$sr", sampleNum / 100000.0);
                        if (isStorageBridge) {
                            map.put("level", object.optInt("level", -1));
                            // The operation is 0, 1 or 2 for set, get or clear, taken from the
                            // bridge name.
                            map.put("operation", getStorageOperationType(bridgeName));
                        }
                        Log babelLog = new Log.Builder("")
                                .tag("MRNBridgeKeyReport")
                                .optional(map)
                                .reportChannel("prism-report-mrn")
                                .value(0L)
                                .lv4LocalStatus(true)
                                .build();
                        BabelLogger.log(babelLog);
                        if (isNewKey) {
                            // The oldest key is evicted first, so a key pushed out of the list
                            // counts as new again and is reported in full the next time it
                            // appears.
                            if (reportedKeys.size() >= maxReportedKeys) {
                                reportedKeys.remove(0);
                            }
                            reportedKeys.add(reportKey);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as malformed JSON in params, is printed and drops only
                    // this one report.
                    e.printStackTrace();
                }
            }
        });
    }

}
