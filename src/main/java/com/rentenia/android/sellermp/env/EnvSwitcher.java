/*
 * Applies an environment switch across the app's services. registerEnvListener sends every change
 * that KLEnvManager reports into updateEnv. updateEnv writes the chosen type into MSI storage and
 * the epassport and pay settings, then derives one debug-or-test flag from EnvTypeStore to drive
 * Shark, push, Koom and Metrics. It caches the type and finally shows a dialog that offers a
 * restart. Each method first lets PatchProxy take the call when it reports support; otherwise the
 * body runs.
 */
package com.rentenia.android.sellermp.env;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushHelper;
import com.rentenia.android.debug.switchenv.KLEnvManager;
import com.rentenia.android.debug.switchenv.model.KLEnvInfo;
import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.sellermp.AppTaskUtils;
import com.rentenia.android.sellermp.bizpay.PayEnvMapping;
import com.rentenia.android.sellermp.epassport.LoginEnvTypes;
import com.rentenia.android.sellermp.utils.text.span.NoUnderlineSpan;
import com.rentenia.android.sellermp.utils.top.activity.TopActivityHolder;
import com.rentenia.android.ui.kldialog.KLDialog;
import com.meituan.android.common.metricx.koom.Koom;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.metrics.Metrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EnvSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5610445953263376377L);
    }

    public static void showSwitchEnvDialog(String envName) {
        Object[] objArr = {envName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4219431)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4219431);
        } else if (TopActivityHolder.getInstance().getActivity() != null && !TextUtils.isEmpty(envName)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("即将切换到" + envName);
            // Index 5 is the length of the five-character prefix, so the span covers only the env
            // name. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, which keeps the text appended next
            // outside the span.
            spannableStringBuilder.setSpan(new NoUnderlineSpan(), 5, spannableStringBuilder.length(), 33);
            spannableStringBuilder.append("，需重启App才能生效，是否继续？");
            new KLDialog.Builder2(TopActivityHolder.getInstance().getActivity()).setTitle("提示").setMessage(spannableStringBuilder).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancelling leaves the app running as it is, though updateEnv has already
                    // written and cached the new values.
                    dialogInterface.cancel();
                }
            }).setPositiveButton("继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Restarts the app, which the dialog message says is needed for the switch to
                    // take effect.
                    AppTaskUtils.restartApp();
                }
            }).create().showSafely();
        }
    }

    /**
     * Writes the pay environment into the debug service under payEnv. The gate checks the type
     * against LoginEnvTypes.envTypes, while the value comes from PayEnvMapping.envMap; for
     * example, type st writes staging. kLEnvInfo must be non-null, and updateEnv checks this
     * before calling.
     */
    public static void updatePayEnv(KLEnvInfo kLEnvInfo) {
        Object[] objArr = {kLEnvInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11395574)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11395574);
        } else if (!TextUtils.isEmpty(kLEnvInfo.getType()) && LoginEnvTypes.envTypes.containsKey(kLEnvInfo.getType())) {
            TalmeTiaProxy.INSTANCE.getService("debug").put("payEnv", PayEnvMapping.envMap.get(kLEnvInfo.getType()));
        }
    }

    public static void updateEnv(KLEnvInfo kLEnvInfo) {
        Object[] objArr = {kLEnvInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 343971)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 343971);
            return;
        }
        try {
            // Runs only for a non-null info when AppTaskUtils.isDebug() is true. The type is saved
            // and the dialog shown only after every update above has returned, because any throw
            // jumps straight to the catch.
            if (kLEnvInfo != null && AppTaskUtils.isDebug()) {
                updateMsiEnv(kLEnvInfo);
                updateEpassportEnvType(kLEnvInfo);
                updatePayEnv(kLEnvInfo);
                // One flag drives the four updates below. For example, st gives false, test gives
                // true, and an empty type gives true.
                boolean isDebugOrTestEnv = EnvTypeStore.getInstance().isDebugOrTestEnv(kLEnvInfo.getType());
                updateSharkEnv(isDebugOrTestEnv);
                updatePushEnv(isDebugOrTestEnv);
                updateKoomDebug(isDebugOrTestEnv);
                updateMetricsEnv(isDebugOrTestEnv);
                EnvTypeStore.getInstance().saveCachedEnvType(kLEnvInfo.getType());
                showSwitchEnvDialog(kLEnvInfo.getName());
            }
        } catch (Throwable e) {
            // Any Throwable is logged and swallowed, so the env listener never sees it; steps
            // already done stay applied.
            KLLogger.getInstance().error(e, "updateEnvProxy 异常");
        }
    }

    public static void updateSharkEnv(boolean isDebugOrTestEnv) {
        Object[] objArr = {new Byte(isDebugOrTestEnv ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4215396)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4215396);
        } else {
            // Writes enableShark into the epassport service, true only for debug or test types.
            TalmeTiaProxy.INSTANCE.getService("epassport").put("enableShark", isDebugOrTestEnv);
        }
    }

    public static void updateEpassportEnvType(KLEnvInfo kLEnvInfo) {
        Object[] objArr = {kLEnvInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1875117)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1875117);
        } else if (!TextUtils.isEmpty(kLEnvInfo.getType()) && LoginEnvTypes.envTypes.containsKey(kLEnvInfo.getType())) {
            TalmeTiaProxy.INSTANCE.getService("epassport").put("envType", LoginEnvTypes.envTypes.get(kLEnvInfo.getType()));
        }
    }

    public static void syncMscUpdate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12740632)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12740632);
        } else if (AppTaskUtils.isDebug()) {
            try {
                KLEnvInfo envInfo = KLEnvManager.getInstance().getEnvInfo();
                if (envInfo == null) {
                    return;
                }
                // Beta updates are turned off for an empty type, prodv or prod, and turned on for
                // any other type, for example st or test.
                if (TextUtils.isEmpty(envInfo.getType()) || TextUtils.equals(envInfo.getType(), "prodv") || TextUtils.equals(envInfo.getType(), "prod")) {
                    com.meituan.msc.modules.update.UpdateSettings.setHostBetaEnabled(false);
                } else {
                    com.meituan.msc.modules.update.UpdateSettings.setHostBetaEnabled(true);
                }
            } catch (Exception e) {
                // Failures here are only printed, and the method returns normally.
                e.printStackTrace();
            }
        }
    }

    public static void updatePushEnv(boolean isDebugOrTestEnv) {
        Object[] objArr = {new Byte(isDebugOrTestEnv ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8840904)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8840904);
            return;
        }
        try {
            // The push service is stopped, switched to the new debug mode, recorded as isBeta,
            // then started again, so it restarts under the new mode. A failure at any step is
            // logged, and the later steps are skipped.
            PushHelper.stopService(AppContextHolder.getContext());
            PushHelper.setDebug(AppContextHolder.getContext(), isDebugOrTestEnv);
            TalmeTiaProxy.INSTANCE.getService("push").put("isBeta", isDebugOrTestEnv);
            PushHelper.startService(AppContextHolder.getContext());
        } catch (Throwable e) {
            KLLogger.getInstance().error(e, "updatePushEnv 失败");
        }
    }

    public static void registerEnvListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15826295)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15826295);
        } else {
            // Every env change that KLEnvManager reports goes through updateEnv, which does
            // nothing when AppTaskUtils.isDebug() is false.
            KLEnvManager.getInstance().setEnvChangeListener(info -> updateEnv(info));
        }
    }

    public static void updateKoomDebug(boolean isDebugOrTestEnv) {
        Object[] objArr = {new Byte(isDebugOrTestEnv ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4096271)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4096271);
        } else {
            Koom.getInstance().setDebug(isDebugOrTestEnv);
        }
    }

    public static void updateMetricsEnv(boolean isDebugOrTestEnv) {
        Object[] objArr = {new Byte(isDebugOrTestEnv ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6570272)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6570272);
        } else {
            Metrics.getInstance().setDebug(isDebugOrTestEnv);
        }
    }

    public static void updateMsiEnv(KLEnvInfo kLEnvInfo) {
        Object[] objArr = {kLEnvInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11473107)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11473107);
        } else {
            // Stores the mapped type under env in klseller_app storage. For example, debug becomes
            // dev, test becomes qa, and prod passes through unchanged.
            com.meituan.msi.StorageManager.setStorage("env", EnvTypeStore.mapEnvType(kLEnvInfo.getType()), "klseller_app");
        }
    }
}
