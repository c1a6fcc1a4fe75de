/*
 * Bridges PDA scan results from ScanManager2 to an MSI API context. addPdaScanListener registers
 * this object with ScanManager2 and stores the caller's ApiContext. After that, each onScanEvent
 * or onScanError call sends a "pdaScanEvent" event in the "kl" namespace through that context and
 * reports a metric flag. removePdaScanListener unregisters the object and clears the context. The
 * stored context is the only shared state, so callbacks that arrive before add or after remove are
 * only logged and dropped.
 */
package com.rentenia.android.pdascan.msisupport;

import com.rentenia.android.pdascan.library.ScanManager2;
import com.rentenia.android.pdascan.library.bean.ScanResult2;
import com.rentenia.android.pdascan.library.interfaces.ScanStateCallback;
import com.rentenia.android.pdascan.library.utils.MetricsReporter;
import com.rentenia.android.pdascan.library.utils.PdaLog;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.talmetia.android.wrapper.msipdascan.IKlPdaScan;
import com.talmetia.android.wrapper.msipdascan.ScanEventResponse;

import java.util.HashMap;
import java.util.Map;

public class MsiPdaScan extends IKlPdaScan implements ScanStateCallback {
    /**
     * Passed to every PatchProxy.isSupport check in this class except getState; when the check
     * returns true, the method hands its arguments to PatchProxy.accessDispatch and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7143143177958364861L);
    }

    /**
     * Set by addPdaScanListener, cleared by removePdaScanListener and read by both scan callbacks;
     * null means no MSI caller is attached.
     */
    public ApiContext msiCustomContext;

    @Override
    // 处理失败的扫描结果
    public void onScanError(ScanResult2 result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 12527589)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 12527589);
            return;
        }
        if (result == null) {
            PdaLog.info("扫描结果不存在");
            return;
        }
        // Without a context there is nowhere to dispatch, so this path sends neither the event nor
        // the metric.
        if (msiCustomContext == null) {
            PdaLog.info("msiCustomContext为空，无法进行事件发送");
            return;
        }

        // Failures use the same event name as successes and differ only by success=false and an
        // empty barCode, so one event listener on the MSI side sees both outcomes.
        ScanEventResponse response = new ScanEventResponse();
        response.success = false;
        response.barCode = "";
        msiCustomContext.dispatchEvent("kl", "pdaScanEvent", response, null);
        PdaLog.info("监听到失败的扫描结果，错误信息errorCode: {0}, errorMsg: {1}", result.code, result.message);

        // 埋个点先
        Map<String, String> data = new HashMap<>();
        data.put("barCode", "");
        data.put("errorCode", String.valueOf(result.code));
        data.put("errorMsg", result.message);
        // Uses the same metric name the success path reports with true, so both outcomes go under
        // one name, told apart by the flag; on this path the error code and message ride along as
        // tags.
        MetricsReporter.reportFlag("PdaScanMsiBridgeSuccessRate", data, false);
    }

    @Override
    // 处理成功的扫描结果
    public void onScanEvent(ScanResult2 result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 16546140)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 16546140);
            return;
        }
        if (result == null) {
            PdaLog.info("扫描结果不存在");
            return;
        }
        if (msiCustomContext == null) {
            PdaLog.info("msiCustomContext为空，无法进行事件发送");
            return;
        }

        ScanEventResponse response = new ScanEventResponse();
        response.success = true;
        // The scanned value is passed through unchanged as the bar code.
        response.barCode = result.scanValue;
        msiCustomContext.dispatchEvent("kl", "pdaScanEvent", response, null);
        PdaLog.info("成功监听到扫描结果{0}", result.scanValue);

        // 埋个点先
        Map<String, String> data = new HashMap<>();
        data.put("barCode", result.scanValue);
        MetricsReporter.reportFlag("PdaScanMsiBridgeSuccessRate", data, true);
    }

    @Override
    public void addPdaScanListener(ApiContext apiContext) {
        if (PatchProxy.isSupport(new Object[]{apiContext}, this, changeQuickRedirect, 2989857)) {
            PatchProxy.accessDispatch(new Object[]{apiContext}, this, changeQuickRedirect, 2989857);
            return;
        }
        try {
            // 调用ScanManager的registerListener进行监听注册
            ScanManager2.registerListener(this);
            // The context is stored only after registration succeeds; a scan callback that arrives
            // between these two lines finds a null context and is dropped.
            this.msiCustomContext = apiContext;
            // 回调给调用方，表示注册成功
            apiContext.onSuccess(EmptyResponse.INSTANCE);
            PdaLog.info("msi桥添加扫描结果监听成功");
        } catch (Exception e) {
            // 注册失败时回调错误
            apiContext.onError(70000001, e.getMessage());
            // A failed registration leaves msiCustomContext as it was, and the caller receives
            // error code 70000001 with the exception message.
            PdaLog.info("msi桥添加扫描结果监听失败{0}", e.getMessage());
        }
    }

    //移除扫码监听
    @Override
    public void removePdaScanListener(ApiContext apiContext) {
        if (PatchProxy.isSupport(new Object[]{apiContext}, this, changeQuickRedirect, 12776181)) {
            PatchProxy.accessDispatch(new Object[]{apiContext}, this, changeQuickRedirect, 12776181);
            return;
        }
        try {
            ScanManager2.unregisterListener(this);
            // Cleared after unregistering, so once the listener is removed any late callback stops
            // at the null check; if unregisterListener throws, the context is kept and the caller
            // receives 70000002.
            msiCustomContext = null;
            apiContext.onSuccess(EmptyResponse.INSTANCE);
            PdaLog.info("msi桥移除扫描结果监听成功");
        } catch (Exception e) {
            apiContext.onError(70000002, e.getMessage());
            PdaLog.info("msi桥移除扫描结果监听失败{0}", e.getMessage());
        }
    }

    @Override
    public int getState() {
        // Always returns the constant 1; unlike the other methods, it has no PatchProxy redirect
        // check.
        return 1;
    }

    @Override
    // 标签，用作标识
    public String getTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7201914)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7201914);
        }
        // Fixed identifier for this listener, returned unless the call is redirected.
        return "msi-pda-scan";
    }

    @Override
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15257150)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 15257150)).booleanValue();
        }
        // Returns false unless the call is redirected.
        return false;
    }
}
