/*
 * Finishes a successful prefetch on the executor it is submitted to. It records network end
 * timings, then runs the model's configured response handlers in order, each receiving the
 * previous handler's output. The final result goes to the model's success callback and to pending
 * actions for its URL. Models that declare a provide value also trigger the manager's pollModels.
 */
package com.meituan.android.mrn.prefetch;

import android.text.TextUtils;

import com.meituan.android.mrn.prefetch.responseProcessor.ProcessorRegistry;

import org.json.JSONObject;

public class PrefetchSuccessTask implements Runnable {

    public final PrefetchModelCallback callback;
    public final JSONObject response;

    public PrefetchSuccessTask(PrefetchModelCallback callback, JSONObject response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        //填写网络请求结束时间
        callback.model.speedEventMap.put("endNetworkTime", System.currentTimeMillis());
        callback.manager.speedMeter.recordStep("toEndNetworkTime", System.currentTimeMillis());
        callback.model.setRequestEndTime();

        // Starts from the raw response; if no handlers are configured, it is passed on unchanged.
        JSONObject result = response;
        //对预拉取的数据做处理
        if (callback.model.responseHandlerList != null && callback.model.responseHandlerList.length() > 0) {
            // Handlers chain: with two configs, the second processes the first's output, so their
            // order in the array matters.
            for (int idx = 0; idx < callback.model.responseHandlerList.length(); idx++) {
                JSONObject config = callback.model.responseHandlerList.optJSONObject(idx);
                // Non-object entries are skipped; an entry without a name or params passes an
                // empty name or null params to the registry.
                if (config != null) {
                    String name = config.optString("name");
                    JSONObject params = config.optJSONObject("params");
                    result = ProcessorRegistry.getInstance().process(result, name, params, callback.model.bundleName);
                }
            }
        }
        callback.model.successCallback(result);
        callback.manager.notifyPendingAction(callback.model.fullUrl, callback.model);
        // Only models with a non-empty provide value trigger pollModels.
        if (!TextUtils.isEmpty(callback.model.provide)) {
            callback.manager.pollModels();
        }
    }
}
