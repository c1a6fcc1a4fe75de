/*
 * Serves the MSI method getMRNInfo in the mrn scope. It resolves the React context from the call's
 * MsiContext and reads the data object from MRNInfoHelper. It then answers with an MRNInfoResponse
 * through onSuccess, or with an E_MRN_INFO error through MRNErrorHelper.
 */
package com.meituan.android.mrn.msi.api.env;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.module.utils.MRNInfoHelper;
import com.meituan.android.mrn.msi.api.BaseMrnMsiApi;
import com.meituan.android.mrn.msi.api.BaseMsiRequest;
import com.meituan.android.mrn.msi.api.MRNErrorHelper;
import com.meituan.android.mrn.msi.api.env.bean.MRNInfoResponse;
import com.meituan.android.mrn.utils.JsonConverter;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class MRNInfoApi extends BaseMrnMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取当前MRN信息
     * @param msiContext
     */
    @MsiApiMethod(name = "getMRNInfo", request = BaseMsiRequest.class, response = MRNInfoResponse.class, scope = "mrn")
    public void getMRNInfo(BaseMsiRequest req, MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{req, msiContext}, this, changeQuickRedirect, 3272355)) {
            PatchProxy.accessDispatch(new Object[]{req, msiContext}, this, changeQuickRedirect, 3272355);
            return;
        }
        FLog.d("MRNInfoApi", "getMRNInfo invoke");
        // getReactApplicationContext throws AssertionError, before anything is reported, when the
        // call carries no React context.
        JSONObject mInfo = MRNInfoHelper.getMRNInfo(getReactApplicationContext(msiContext)).optJSONObject("data");
        // When the data object is missing, the call ends with the error alone; the return keeps
        // onSuccess from also firing.
        if (mInfo == null) {
            MRNErrorHelper.reportErrorMessage(msiContext, "E_MRN_INFO", "data is null");
            return;
        }
        MRNInfoResponse mrnInfoResponse = new MRNInfoResponse();
        // optString gives an empty string when MRNBaseVersion is absent; MRNVersion keeps the
        // constructor's constant.
        mrnInfoResponse.MRNBaseVersion = mInfo.optString("MRNBaseVersion");
        mrnInfoResponse.meta = JsonConverter.toMap(mInfo.optJSONObject("meta"));
        msiContext.onSuccess(mrnInfoResponse);
    }
}
