/*
 * Default getAB implementation: the async and sync entry points both cast their context to
 * MsiContext and share queryAB. queryAB reads the value and the strategy for a key from
 * ABTestManager and reports through the context. It also returns the same response it passes to
 * onSuccess, so the sync caller gets that object directly.
 */
package com.meituan.msi.api.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ApiContext2;
import com.sankuai.meituan.abtestv2.ABTestManager;
import com.sankuai.meituan.abtestv2.mode.ABTestResult;

import java.util.HashMap;
import java.util.Map;

public class IABTest implements IMsiABTest {

    public GetABResponse queryAB(GetABParam param, MsiContext context) {
        // A null or empty key reports error 500 and returns a response whose fields are both null.
        if (TextUtils.isEmpty(param.key)) {
            context.onError(500, "key is empty!");
            return new GetABResponse();
        }

        Context ctx = MsiEnvironment.getContext();
        String data = ABTestManager.getInstance(ctx).getValue(param.key);
        ABTestResult result = ABTestManager.getInstance(ctx).getStrategy(param.key);
        Map<String, Object> map = new HashMap<>();
        // A missing strategy or missing extras leaves an empty map, so extra is never null on
        // success.
        if (result != null && result.strategyExtras != null) {
            map.putAll(result.strategyExtras);
        }
        GetABResponse response = new GetABResponse();
        response.extra = map;
        // A missing value becomes an empty string rather than null.
        response.data = data == null ? "" : data;
        context.onSuccess(response);
        return response;
    }

    @Override
    @MsiApiDefaultImpl
    public void msiGetAB(GetABParam getABParam, ApiContext2 apiContext2) {
        // The cast only succeeds when the runtime context object is an MsiContext.
        queryAB(getABParam, (MsiContext) apiContext2);
    }

    @Override
    @MsiApiDefaultImpl
    public GetABResponse msiGetABSync(GetABParam getABParam, ApiContext2 apiContext2) {
        return queryAB(getABParam, (MsiContext) apiContext2);
    }
}
