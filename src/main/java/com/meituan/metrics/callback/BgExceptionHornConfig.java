/*
 * Holds the background-exception settings read from the cached remote config under the key
 * metrics_bg_exception and hands them to BackgroundExceptionMonitor through the BgExceptionConfig
 * getters. enable() is the entry point: it runs initHorn, which parses the cached JSON into the
 * public fields, and then turns the feature off outside the main process. The getters only return
 * those fields, so they reflect the last successful parse. A parse failure forces enabled to
 * false.
 */
package com.meituan.metrics.callback;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.metricx.helpers.MetricxHelper;
import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.metrics.BackgroundExceptionMonitor;
import com.meituan.metrics.util.DeviceLevelUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BgExceptionHornConfig implements BackgroundExceptionMonitor.BgExceptionConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;
    public int sample;
    public int threshold;
    public int pageListSaveNum;
    public JSONObject bgExceptionActivityMap;
    public JSONObject loadConfig;
    public BgExceptionHornConfig() {
        // When PatchProxy.isSupport reports a replacement for this method, the call goes through
        // accessDispatch and the body below is skipped; every method guarded this way in these
        // files follows the same pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15588404)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15588404);
            return;
        }
        // Only the two JSON fields are cleared here, so enabled, sample, threshold and
        // pageListSaveNum keep Java defaults (false and 0) until initHorn parses a non-empty
        // config.
        bgExceptionActivityMap = null;
        loadConfig = null;
    }

    @Override
    public boolean enable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5558588)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5558588);
        }
        // initHorn runs before the process check, so each enable() call re-reads the cache and
        // registers the callback again, even in processes that are then rejected.
        initHorn();

        //若不在主进程，则直接禁用后台异常采集功能，
        if (!ProcessUtils.isMainProcess(MetricxHelper.getInstance().getContext())) {
            LogUtils2.debug("Metrics.BgExp", "not main process, return");
            return false;
        }
        return enabled;
    }

    public final void initHorn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 334935)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 334935);
            return;
        }
        try {
            Map<String, Object> reportInfo = new HashMap<>();
            DeviceLevelUtils.DeviceLevel dl = DeviceLevelUtils.getDeviceLevel(MetricxHelper.getInstance().getContext());
            // When no device level can be determined, 0 is reported in its place.
            reportInfo.put("deviceLevel", dl == null ? 0 : dl.getValue());
            String content = Horn.accessCache("metrics_bg_exception");
            // The change callback only logs; the fields are not updated until the next initHorn
            // call reads the cache again.
            Horn.register("metrics_bg_exception", new HornCallback() {
                @Override
                public void onChanged(boolean isLocal, String content) {
                    LogUtils2.debugFormat("Metrics.BgExp", "enable: %b config: %s", enabled, content);
                }
            }, reportInfo);
            // With an empty cache the earlier values stay in place, which on a first call means
            // the feature stays disabled.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            JSONObject config = new JSONObject(content);
            enabled = config.optBoolean("enable", false);
            sample = config.optInt("sample", 0);
            threshold = config.optInt("threshold", 0);
            // For example, {"enable":true,"sample":10} gives enabled true, sample 10, threshold 0
            // and pageListSaveNum 5.
            pageListSaveNum = config.optInt("page_list_save_num", 5);
            bgExceptionActivityMap = config.optJSONObject("bg_exception_activity_map");
            loadConfig = config.optJSONObject("load_config");

            LogUtils2.debugFormat("Metrics.BgExp", "init horn: %s", content);
        } catch (Throwable ex) {
            // Any parse error disables the feature, but fields assigned before the failing key
            // keep their new values.
            enabled = false;
        }
    }

    @Override
    public int getSampleRate() {
        return sample;
    }

    /**
     * getRetryCount reports the page_list_save_num value, default 5.
     */
    @Override
    public int getRetryCount() {
        return pageListSaveNum;
    }

    @Override
    public int getMaxRecords() {
        // getMaxRecords reports the threshold value.
        return threshold;
    }

    @Override
    public JSONObject getExceptionMap() {
        return bgExceptionActivityMap;
    }

    @Override
    public JSONObject getConfigJson() {
        return loadConfig;
    }
}
