/*
 * Serves the getRiskControlFingerprint call by reading the device fingerprint through RemoteCaller
 * and returning it to the caller. getRiskControlFingerprintMsi wraps the context and hands off to
 * fetchFingerprint, which pairs a FingerprintIpcProvider with an anonymous RemoteCallback. The
 * provider's invoke reads FingerprintSingleton into an MsiResult. The callback sends success to
 * the ApiCallback2 and failure to apiContext.onError, and a FeatureSwitch flag picks between the
 * captured callback and a weak reference to it.
 */
package com.meituan.msi.addapter.fingerprint;

import com.meituan.android.common.fingerprint.FingerprintCollector;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.FingerprintSingleton;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiCallbackImpl;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.ipc.RemoteCallback;
import com.meituan.msi.api.ipc.RemoteCaller;
import com.meituan.msi.api.ipc.RemoteMethod;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiResult;
import com.meituan.msi.context.ApiContext2;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.FeatureSwitch;
import com.meituan.msi.util.ipc.IpcLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 风控相关接口定义
 */
public class IGetRiskControlFingerprint implements IMSIFingerprint {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7693929988517693044L);
    }

    @Override
    @MsiApiDefaultImpl
    public void getRiskControlFingerprintMsi(ApiContext2 context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = IGetRiskControlFingerprint.changeQuickRedirect;
        // When PatchProxy reports support for this call, the arguments go to accessDispatch and
        // the method returns without running the body below.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3890408)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3890408);
            return;
        }
        // The cast requires the incoming ApiContext2 to be an MsiContext, or it throws
        // ClassCastException; the same ApiContext backs the callback and error reporting.
        ApiContext apiContext = new ApiContext((MsiContext) context);
        fetchFingerprint(apiContext, new ApiCallbackImpl<>(apiContext));
    }

    /**
     * Success reaches callback.onSuccess, while failures are reported through apiContext.onError,
     * never through callback.
     */
    public void fetchFingerprint(ApiContext apiContext, ApiCallback2<FingerprintResult> callback) {
        Object[] os = {apiContext, callback};
        ChangeQuickRedirect changeQuickRedirect = IGetRiskControlFingerprint.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13299112)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13299112);
            return;
        }
        FingerprintIpcProvider provider = new FingerprintIpcProvider();
        RemoteCallback<FingerprintResult> ipcCallback = new RemoteCallback<FingerprintResult>() {
            // Weak handle to the same callback that the methods below also reference directly.
            WeakReference <ApiCallback2<FingerprintResult>> callbackRef = new WeakReference <>(callback);
            // Read once when this RemoteCallback is built, so a flag change only affects later
            // fetchFingerprint calls.
            boolean weakSwitch = FeatureSwitch.isEnabled("1233200_89475912_fix_weakreference");
            @Override
            public void onSuccess(final FingerprintResult res) {

                ApiCallback2<FingerprintResult> weakCallback = callbackRef.get();
                MsiLog.log("getRiskControlFingerprint onSuccess weak callback is " + (weakCallback == null ? "null" : "not null") + "  original callback is " + (callback == null ? "null " : "not null") + " switch is " + weakSwitch);

                // With the switch on and callback non-null, the direct callback answers and the
                // weak path is skipped, so one delivery happens; otherwise the weak referent
                // answers only if still present, else the result is just logged.
                if (weakSwitch){
                   // 当开关打开 判断callback是否为空 不为空就使用originalCallback
                    if (callback != null){
                        callback.onSuccess(res);
                        return;
                    }
                }
                // 开关未开或者开关打开但是callback为null 判断weakCallback是否不是空  不为空使用weakCallback
                if (weakCallback != null) {
                    weakCallback.onSuccess(res);
                }

            }

            @Override
            public void onFail(final int code, final String msg) {
                ApiCallback2<FingerprintResult> weakCallback = callbackRef.get();
                MsiLog.log("getRiskControlFingerprint onFail callback is " + (weakCallback == null ? "null" : "not null") + "  original callback is " + (callback == null ? "null " : "not null") + " switch is " + weakSwitch);

                // Same choice as onSuccess, but both branches send code and msg unchanged to
                // apiContext.onError with systemError(20002).
                if (weakSwitch){
                    // 当开关打开 判断callback是否为空 不为空就通过apiContext返回失败
                    if (callback != null){
                        apiContext.onError(code, msg, ApiErrors.systemError(20002));
                        return;
                    }
                }
                // 开关未开或者开关打开但是callback为null 判断weakCallback是否不是空  不为空就通过apiContext返回失败
                if (weakCallback != null) {
                    apiContext.onError(code, msg, ApiErrors.systemError(20002));
                }
            }

            @Override
            public Class<FingerprintResult> getResultType() {
                return FingerprintResult.class;
            }
        };

        // Hands the provider and ipcCallback to RemoteCaller, tagged with IpcLogger's tag.
        RemoteCaller.invokeRemote(IpcLogger.getTag(), provider, ipcCallback);
    }

    /**
     * Reads the fingerprint for a remote call; it needs no input, so getArgument always supplies
     * EmptyParam.INSTANCE.
     */
    public static class FingerprintIpcProvider implements RemoteMethod<EmptyParam> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MsiResult invoke(EmptyParam param) {
            Object[] os = {param};
            ChangeQuickRedirect changeQuickRedirect = FingerprintIpcProvider.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4411379)) {
                return (MsiResult) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4411379);
            }
            MsiResult msiResult = new MsiResult();
            FingerprintCollector fingerprintCollector = FingerprintSingleton.getInstance();
            FingerprintResult fingerprintResult = new FingerprintResult();
            // A missing collector yields a failed MsiResult that still carries an empty
            // FingerprintResult, so its data is not null.
            if (fingerprintCollector == null) {
                msiResult.setFail(true);
                msiResult.setErrorMessage("fingerprintManager is null");
                msiResult.setData(fingerprintResult);
                return msiResult;
            } else {
                // Leaves the fail flag unset and stores getFingerprint's value as is.
                fingerprintResult.fingerprint = fingerprintCollector.getFingerprint();
                msiResult.setData(fingerprintResult);
                return msiResult;
            }
        }

        @Override
        public EmptyParam getArgument() {
            return EmptyParam.INSTANCE;
        }
    }
}
