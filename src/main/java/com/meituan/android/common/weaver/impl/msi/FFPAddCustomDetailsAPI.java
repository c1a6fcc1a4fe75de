/*
 * Handles the "ffpAddCustomDetails" call: it validates the incoming parameters, then fans the
 * caller's custom detail map out into up to three page-step events posted on the shared
 * EventCenter. The entry method checks a remote switch, the timestamp range and the shape of
 * customDetails, answering the caller through MsiContext. It then calls reportCustomDetails once
 * per DiagnoseType. Each call picks its own nested step map and normalises the page path before
 * posting.
 */
package com.meituan.android.common.weaver.impl.msi;

import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.PageStepEvent;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.EventCenter;
import com.meituan.android.common.weaver.interfaces.diagnose.DiagnoseType;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;

import java.util.Map;

public class FFPAddCustomDetailsAPI implements IMsiApi {

    static {
        PaladinFacade.recordId(6161717313102733357L);
    }

    /**
     * 上报 CustomDetails
     *
     * @param param 入参 param
     */
    @MsiApiMethod(name = "ffpAddCustomDetails", onSerializedThread = true, request = FFPAddCustomDetailsParam.class)
    public void addCustomDetails(FFPAddCustomDetailsParam param, MsiContext context) {
        // Any Throwable from validation or reporting is caught below and sent to the caller as
        // error 29999 instead of propagating.
        try {
            Logger.getInstance().trace("ffpAddCustomDetails:", param, ", context:", context);
            // When the remote switch is off, the method returns with neither onSuccess nor
            // onError.
            if (!RemoteConfig.instance.isAddCustomDetailsEnabled()) {
                return;
            }
            if (param == null || context == null) {
                // ignore
                return;
            }
            final long currentTime = FFPUtils.getCurrentTime();
            final long timestamp = param.timestamp;
            // The accepted range is inclusive at both ends: with currentTime 1000, a timestamp of
            // 0 or 1000 passes, while -1 or 1001 is rejected.
            if (timestamp < 0 || timestamp > currentTime) {
                // 传参时间 大于当前时间 or 小于0 均视为传参错误
                context.onError(29999, String.format("timestamp is invalid, timestamp: %d, currentTimeMillis: %d", timestamp, currentTime));
                return;
            }
            // instanceof is false for null, so a missing customDetails also ends here.
            if (!(param.customDetails instanceof Map)) {
                context.onError(29999, "customDetails is not map");
                return;
            }
            final Map<String, Object> customDetails = (Map<String, Object>) param.customDetails;
            if (customDetails.isEmpty()) {
                context.onError(29999, "customDetails is empty");
                return;
            }

            // The request source is described once and shared by all three reports below.
            String contextInfo = FFPUtils.describeObject(context.getRequest().getSource());

            // Each call looks up a different key, so a map holding only "ffp_biz_step" posts just
            // the BIZ event. onSuccess is still sent when no event is posted at all.
            reportCustomDetails(DiagnoseType.BIZ, param, customDetails, contextInfo);
            reportCustomDetails(DiagnoseType.CONTAINER, param, customDetails, contextInfo);
            reportCustomDetails(DiagnoseType.FFP, param, customDetails, contextInfo);

            context.onSuccess(EmptyResponse.INSTANCE);
        } catch (Throwable err) {
            Logger.getInstance().trace("!!!", "catch FFPAddCustomDetailsAPI.addCustomDetails");

            context.onError(29999, "FFPAddCustomDetailsAPI.addCustomDetails");
        }
    }

    @SuppressWarnings("unchecked")
    public final void reportCustomDetails(DiagnoseType type, FFPAddCustomDetailsParam param, Map<String, Object> customDetails, String contextInfo) {
        // Only the ONLINE_METRICS level is forwarded; a null level or the other allowed values
        // post nothing.
        if (!"ONLINE_METRICS".equals(param.stepLevel)) {
            return;
        }
        Object step = null;
        switch (type) {
            case FFP:
                step = customDetails.get("ffp_sdk_step");
                break;
            case BIZ:
                step = customDetails.get("ffp_biz_step");
                break;
            case CONTAINER:
                step = customDetails.get("ffp_container_step");
                break;
        }
        // Skips a step key that is absent or whose value is not a nested map.
        if (!(step instanceof Map)) {
            return;
        }
        Map<String, Object> customStep = (Map<String, Object>) step;
        if (customStep.isEmpty()) {
            return;
        }

        // Strip the scheme part before "//", keeping one leading slash
        final String pagePath;
        // A null or empty path is passed on unchanged.
        if (TextUtils.isEmpty(param.pagePath)) {
            pagePath = param.pagePath;
        } else {
            int schemeIndex = param.pagePath.indexOf("//");
            if (schemeIndex != -1 && (schemeIndex + 1) < param.pagePath.length()) {
                pagePath = param.pagePath.substring(schemeIndex + 1);
            } else {
                pagePath = param.pagePath;
            }
        }
        EventCenter.getInstance().post(PageStepEvent.createWithExtras(type, pagePath, contextInfo, param.timestamp, customStep));
    }
}
