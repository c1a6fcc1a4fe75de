/*
 * Supplies the settings for PatronCallback from the cached remote config under the key
 * metrics_patron and loads native libraries on request. init() runs initHorn, which parses the
 * config into the public fields and copies them into patronInfo, the JSON that getJson returns.
 * enable() then checks the CPU word size, the process and the parsed enable flag. getMatcher gives
 * a matcher that loads a library when it is already available and otherwise asks for it to be
 * downloaded. enable() reads fields set by initHorn, so init() must run first.
 */
package com.meituan.metrics.callback;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.metricx.helpers.MetricxHelper;
import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynParams;
import com.meituan.metrics.MetricsConfig;
import com.meituan.metrics.MetricsProvider;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.metrics.StringMatcher;
import com.meituan.miscmonitor.callback.PatronCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PatronConfig extends PatronCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Until initHorn parses a config, these fields hold Java defaults, so enabled is false and
     * mainProcess is false even though the parsed default is true.
     */
    public boolean enabled;
    public boolean auto;
    public boolean mainProcess;
    public float shrinkThreshold;
    public int shrinkStep;
    public int checkPeriod;
    public int lowerLimit;

    /**
     * Created once and filled in place, so the object returned by getJson sees later initHorn
     * writes.
     */
    public JSONObject patronInfo;

    public PatronConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14197829)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14197829);
            return;
        }
        patronInfo = new JSONObject();
    }

    public void initHorn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13986298)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13986298);
            return;
        }
        String content = Horn.accessCache("metrics_patron");
        Map<String, Object> reportInfo = new HashMap<>();
        String manufacturer = Build.MANUFACTURER;
        // The device manufacturer is sent with the registration so the served config can vary by
        // vendor.
        reportInfo.put("manufacture", manufacturer);
        LogUtils2.debug("Metrics.Patron", "manufacture: " + manufacturer);
        // The change callback only logs; new values take effect only when initHorn reads the cache
        // again.
        Horn.register("metrics_patron", new HornCallback() {
            @Override
            public void onChanged(boolean isLocal, String content) {
                LogUtils2.debug("Metrics.Patron", "Config Changed: " + (content == null ? "" : content));
            }
        }, reportInfo);
        // The literal text "null" is treated like an empty cache, leaving every field at its
        // previous value.
        if ("null".equals(content) || TextUtils.isEmpty(content)) {
            LogUtils2.warn("Metrics.Patron", "Empty Config, Return!");
            return;
        }
        try {
            JSONObject config = new JSONObject(content);
            enabled = config.optBoolean("enable", false);
            auto = config.optBoolean("auto", false);
            // Missing keys fall back as follows: main_process true, shrink_threshold 1.0,
            // shrink_step 0, check_period Integer.MAX_VALUE and lower_limit 0.
            mainProcess = config.optBoolean("main_process", true);
            shrinkThreshold = (float) config.optDouble("shrink_threshold", 1.0);
            shrinkStep = config.optInt("shrink_step", 0);
            checkPeriod = config.optInt("check_period", Integer.MAX_VALUE);
            lowerLimit = config.optInt("lower_limit", 0);
            MetricsProvider provider = MetricsRuntime.instance().getMetricsProvider();
            // debuggable is true only when a MetricsProvider exists and reports itself active.
            patronInfo.put("debuggable", provider != null && provider.isActive());
            patronInfo.put("main_process", mainProcess);
            patronInfo.put("auto", auto);
            // The JSON keys differ from the field names: shrinkThreshold is stored as
            // period_of_shrink and checkPeriod as period_of_check.
            patronInfo.put("period_of_shrink", shrinkThreshold);
            patronInfo.put("shrink_step", shrinkStep);
            patronInfo.put("period_of_check", checkPeriod);
            patronInfo.put("lower_limit", lowerLimit);
        } catch (Throwable e) {
            // An error partway through is only logged, so fields and patronInfo entries written
            // before it keep their new values.
            LogUtils2.error("Metrics.Patron", "initHorn", e);
        }
    }

    @Override
    public StringMatcher getMatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1253678)) {
            return (StringMatcher) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1253678);
        }
        return new StringMatcher() {
            @Override
            public boolean matches(String soName) {
                // The availability check passes 1 as its third argument; only a library reported
                // available is loaded, and the load result becomes the match result.
                boolean exist = DynLoader.available(MetricxHelper.getInstance().getContext(), soName, 1);
                boolean res = false;
                if (exist) {
                    res = DynLoader.load(soName);
                    LogUtils2.debug("Metrics.Patron", "load res " + res);
                } else {
                    List<String> toggleSoList = new ArrayList<>();
                    toggleSoList.add(soName);
                    // A missing library is queued for download as a one-item list, and the match
                    // returns false for this call.
                    DynLoader.toggleDownload(null, new DynParams.Builder().setSoList(toggleSoList).build(), false);
                }
                return res;
            }
        };
    }

    @Override
    public boolean enable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14692753)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14692753);
        }
        // Any 64-bit process is rejected before the config is consulted.
        if (ProcessUtils.is64Bit()) {
            LogUtils2.warn("Metrics.Patron", "64 bit, return!");
            return false;
        }
        // The process restriction applies only when main_process is true; with false, any process
        // may run when enabled.
        if (mainProcess && !ProcessUtils.isMainProcess(MetricxHelper.getInstance().getContext())) {
            LogUtils2.warn("Metrics.Patron", "not main process, return!");
            return false;
        }
        return enabled;
    }

    @Override
    public JSONObject getJson() {
        return patronInfo;
    }

    @Override
    public MetricsConfig init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13192540)) {
            return (MetricsConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13192540);
        }
        // Parsing happens here, so enable() and getJson return parsed values only after init() has
        // run.
        initHorn();
        return this;
    }
}
