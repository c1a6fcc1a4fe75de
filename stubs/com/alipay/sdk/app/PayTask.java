// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), which no public registry
// serves. The Alipay app and its SDK service are not available here, so every payment is answered
// with Alipay's failure status "4000" and no pay URL is taken over from the web view.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String STATUS_FAILED = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers an order with "4000" (failed): there is no Alipay service to pay it. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // showPayLoading is ignored here, so no loading dialog ever appears. Alipay's PayTask
        // shows one while paying when the flag is true.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_FAILED);
        result.put("result", "");
        result.put("memo", TextUtils.isEmpty(orderInfo) ? "empty order info" : "Alipay is not available on this device");
        return result;
    }

    /** No native Alipay handles the URL, so it stays with the web view (false). */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
