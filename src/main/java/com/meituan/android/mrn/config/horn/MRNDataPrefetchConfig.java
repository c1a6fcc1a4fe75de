/*
 * Keeps a prefetch and feature-switch configuration in one shared instance and answers per-bundle
 * questions from it; the configuration comes from Horn under a key built from the app name. The
 * constructor first runs the cached Horn value through the same callback used for updates, then
 * registers that callback. So configData is set at startup if a cache exists, and it is replaced
 * whenever Horn reports a change. While configData is null, plain switches report enabled and
 * list-based opt-ins report disabled.
 */
package com.meituan.android.mrn.config.horn;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.config.AppEnvironment;
import com.meituan.android.mrn.container.ComponentKeyHelper;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.utils.JsonConverter;
import com.meituan.dio.easy.DioRequest;

import java.util.Collections;
import java.util.List;

public class MRNDataPrefetchConfig {

    /**
     * Created eagerly, so the Horn cache read and the registration below run when this class is
     * first initialized.
     */
    public static MRNDataPrefetchConfig INSTANCE = new MRNDataPrefetchConfig();

    public MRNDataPrefetchConfig() {
        final String keyPrefix = "mrn_data_prefetch_config_android_";
        final String key = keyPrefix + AppEnvironment.getInstance().getAppName();
        HornCallback hornCallback = new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // Only a successful notice with non-empty text replaces configData; a parse
                // failure is logged and the previous configData stays.
                if (b && !TextUtils.isEmpty(s)) {
                    try {
                        configData = JsonConverter.getGson().fromJson(s, ConfigData.class);
                    } catch (Throwable e) {
                        FLog.e("MRNDataPrefetchConfig", String.format("Failed to parse horn data with key %s", keyPrefix), e);
                    }
                }
            }
        };

        // Reading the cache before registering gives queries a value at once instead of waiting
        // for the first Horn update; a failure here is logged and registration still happens.
        try {
            String data = Horn.accessCache(key);
            hornCallback.onChanged(true, data);
        } catch (Throwable e) {
            FLog.e("MRNDataPrefetchConfig", String.format("Horn access %s failed", keyPrefix), e);
        }

        Horn.register(key, hornCallback);
    }

    @Keep
    public static class ConfigData {
        /**
         * Gson builds ConfigData through its no-arg constructor, so these initial values remain
         * whenever the Horn JSON omits the field.
         */
        public boolean enableImagePrefetch = true;
        public List<String> imageBlackBundleList;
        public List<String> dataPrefetchBlackBundleList;
        public List<String> enableExecuteJSForBinaryList;
        public List<String> enableChangeParamTypeList;
        public boolean enableHandlerJSExecute = true;
        public boolean enableHandlerMSIExecute = true;
        public int dataPrefetchSampleRate;
        public boolean enableGCCallMRNPrefetch = true;
        public boolean rollbackMRNBridgeCallGC = false;
        public boolean fallbackGCVersionAPI;
        public boolean rollbackMsiApiGetActivity;
    }

    public ConfigData configData;

    /**
     * 图片预读开关
     *
     * @return isEnabled
     */
    public boolean isImagePrefetchEnabled(String bundleName) {
        // Example: with the switch on and black list ["a"], bundle "a" gives false, "b" gives
        // true, and an empty bundle name is never blocked by the list.
        if (configData != null) {
            return configData.enableImagePrefetch &&
                    (configData.imageBlackBundleList == null || TextUtils.isEmpty(bundleName) || !configData.imageBlackBundleList.contains(bundleName));
        }

        // safe when no config
        return true;
    }

    /**
     * @return isEnabled
     */
    public boolean isExecuteJSForBinaryEnabled(String bundleName) {
        if (configData != null && configData.enableExecuteJSForBinaryList != null) {
            // "__ALL__" in the list enables every bundle, even one with an empty name; otherwise
            // the bundle must be named and listed.
            if (configData.enableExecuteJSForBinaryList.contains("__ALL__")) {
                return true;
            }
            return !TextUtils.isEmpty(bundleName) && configData.enableExecuteJSForBinaryList.contains(bundleName);
        }
        return false;
    }

    /**
     * @return isEnabled
     */
    public boolean isHandlerJSExecuteEnabled() {
        if (configData != null) {
            return configData.enableHandlerJSExecute;
        }
        return true;
    }

    public boolean isHandlerMSIExecuteEnabled() {
        if (configData != null) {
            return configData.enableHandlerMSIExecute;
        }
        return true;
    }

    /**
     * @param paramType paramType
     * @return isEnabled
     */
    public boolean isChangeParamTypeEnabled(String paramType) {
        if (configData != null && configData.enableChangeParamTypeList != null) {
            if (configData.enableChangeParamTypeList.contains("__ALL__")) {
                return true;
            }
            return !TextUtils.isEmpty(paramType) && configData.enableChangeParamTypeList.contains(paramType);
        }
        return false;
    }

    /**
     * MRN数据预读开关
     *
     * @param bundle          包
     * @param moduleName      组件名
     * @return 是否允许预读
     */
    public boolean shouldPrefetchData(MRNBundle bundle, String moduleName) {
        if (bundle == null) {
            return false;
        }
        // An empty list replaces missing config so the checks below need no null tests; the
        // whole-list entry checked here is "_ALL_".
        List<String> blackList = Collections.emptyList();
        if (configData != null && configData.dataPrefetchBlackBundleList != null) {
            blackList = configData.dataPrefetchBlackBundleList;
        }

        if (blackList.contains("_ALL_")) {
            return false;
        }

        if (!TextUtils.isEmpty(bundle.name) && blackList.contains(bundle.name)) {
            return false;
        }
        long start = System.currentTimeMillis();
        DioRequest req = new DioRequest(bundle.getBundlePath());
        boolean isPrefetch = false;
        boolean isPN = false;
        // Only .json files count: a name starting with mrn_prefetch_ shows the bundle has prefetch
        // config, and one starting with pn_ sends the decision to the component check; the loop
        // stops once both are seen.
        for (DioRequest dioRequest : req.listChildren()) {
            if (dioRequest.isFile() && dioRequest.getName().endsWith(".json")) {
                if (dioRequest.getName().startsWith("mrn_prefetch_")) {
                    isPrefetch = true;
                }
                if (dioRequest.getName().startsWith("pn_")) {
                    isPN = true;
                }
                if (isPrefetch && isPN) {
                    break;
                }
            }
        }
        FLog.i("MRNPrefetch", "遍历dio耗时" + (System.currentTimeMillis() - start));
        // Outcomes: no prefetch file gives false; a prefetch file without a pn_ file gives true;
        // with both, a standard bundle gets the component switch and any other bundle gets false.
        if (!isPrefetch) {
            return false;
        }
        if (!isPN) {
            return true;
        }
        if (bundle.isStandard) {
            return ComponentKeyHelper.isComponentEnabled(bundle.name, moduleName);
        }
        return false;
    }

    public void reset() {

    }

    public boolean isRollbackMRNBridgeCallGC() {
        // Rollback switches stay off while no config has been loaded.
        return configData != null && configData.rollbackMRNBridgeCallGC;
    }


    public boolean isRollbackMsiApiGetActivity(){
        return configData != null && configData.rollbackMsiApiGetActivity;
    }
}
