/*
 * Validates a report request and sends it as one log entry through BabelLogger. invoke runs its
 * checks in a fixed order: null param, optional config switch, non-empty tag, then non-empty
 * options. It returns ReportResult.FAILURE at the first check that fails. When a context is
 * attached, bundle metadata and the current activity's intent data are merged into a copy of the
 * options. Container name and environment are then added before the entry is logged and SUCCESS is
 * returned.
 */
package com.meituan.android.mrn.services;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.base.service.IMrnService;
import com.meituan.android.mrn.base.service.babel.MrnBabelReportParam;
import com.meituan.android.mrn.base.service.babel.MrnBabelReportParamExtra;
import com.meituan.android.mrn.base.service.babel.ReportResult;
import com.meituan.android.mrn.config.ConfigManager2;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleHolder;
import com.meituan.android.mrn.utils.MRNPageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as an IMrnService that takes a report param and returns a ReportResult; it keeps no
 * instance state.
 */
public class MrnBabelReportService implements IMrnService<MrnBabelReportParam<MrnBabelReportParamExtra>, ReportResult<?>> {
    private static final String TAG = "MrnBabelReportService";
    private static final String DEFAULT_CHANNEL = "prism-report-mrn";
    private static final String PORTAL_URL = "portal_url";
    private static final String COMPONENT_NAME = "component_name";
    private static final String BUNDLE_NAME = "bundle_name";
    private static final String BUNDLE_VERSION = "bundle_version";
    private static final String MRN_VERSION = "mrn_version";
    private static final String CONTAINER_NAME = "containerName";
    private static final String ENV_KEY = "env";
    private static final String CONTAINER_VALUE = "MRN";

    /**
     * Read by the patch check at the top of invoke; when PatchProxy reports support, the
     * dispatched result is returned and nothing below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ReportResult<?> invoke(MrnBabelReportParam<MrnBabelReportParamExtra> param) {
        // Hotfix patch dispatch
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, 4700917)) {
            return (ReportResult<?>) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, 4700917);
        }

        if (param == null) {
            FLog.i(TAG, "invoke: param为null");
            return ReportResult.FAILURE;
        }

        // The switch is consulted only when a key is given; a missing or false value under that
        // key refuses the report, so an unset config counts as off.
        if (!TextUtils.isEmpty(param.getHornKey())) {
            Boolean horn = ConfigManager2.INSTANCE.getValueOfType(param.getHornKey(), Boolean.class);
            if (horn == null || !horn) {
                FLog.i(TAG, "invoke: Horn关闭");
                return ReportResult.FAILURE;
            }
        }

        String tag = param.getTag();

        if (TextUtils.isEmpty(tag)) {
            FLog.i(TAG, "invoke: Tag参数非法");
            return ReportResult.FAILURE;
        }

        String channel;

        // A null or empty channel falls back to DEFAULT_CHANNEL.
        if (!TextUtils.isEmpty(param.getChannel())) {
            channel = param.getChannel();
        } else {
            channel = DEFAULT_CHANNEL;
        }

        if (param.getOptions().size() == 0) {
            FLog.i(TAG, "invoke: Options参数非法");
            return ReportResult.FAILURE;
        }

        // Copying into a new HashMap keeps the caller's map untouched by the puts below; fixed
        // keys added later replace any caller entry of the same name.
        Map<String, Object> options = new HashMap<>(param.getOptions());

        // Without a context no bundle fields are added, yet the report still goes out; with a
        // context, a missing holder or bundle fails the whole call.
        if (param.getContext() != null) {
            MRNBundleHolder mrnBundleHolder = MRNPageUtils.getBundleHolder(param.getContext());

            if (mrnBundleHolder == null) {
                FLog.i(TAG, "invoke: 引擎状态异常");
                return ReportResult.FAILURE;
            }

            MRNBundle bundle = mrnBundleHolder.bundle;
            if (bundle == null) {
                FLog.i(TAG, "invoke: 引擎状态异常");
                return ReportResult.FAILURE;
            }

            Activity activity = param.getContext().getCurrentActivity();
            // An empty string is stored when there is no current activity or it has no intent.
            options
                    .put(PORTAL_URL, activity != null && activity.getIntent() != null ? activity.getIntent()
                            .getDataString() : "");

            options.put(COMPONENT_NAME, mrnBundleHolder.componentName);
            options.put(BUNDLE_NAME, bundle.name);
            options.put(BUNDLE_VERSION, bundle.version);
            options.put(MRN_VERSION, bundle.rnVersion);
        }

        // These two keys are set on every path that reaches the log call, with or without a
        // context.
        options.put(CONTAINER_NAME, CONTAINER_VALUE);
        options.put(ENV_KEY, MRNDebugUtils.getEnv());

        FLog.i(TAG, "invoke: channel->" + channel + ", tag->" + tag);

        // Log.Builder receives an empty string as its first argument; tag, options and channel
        // carry the content.
        BabelLogger.log(new Log.Builder("")
                .tag(tag)
                .optional(options)
                .reportChannel(channel)
                .build());

        // SUCCESS reflects only that validation passed and the entry was handed to
        // BabelLogger.log.
        return ReportResult.SUCCESS;
    }
}
