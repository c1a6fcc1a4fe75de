/*
 * Builds a table of per-API sampling rates from the request and applies it, together with the
 * general rate, to the container config. The config is changed only when it is a DefaultContext.
 */
package com.meituan.msi.api.report;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ContainerConfig;
import com.meituan.msi.defaultcontext.DefaultContext;

import java.util.HashMap;

public class CustomSamplingApi implements IMsiApi {

    @MsiApiMethod(name = "customSampling", request = SamplingParam.class)
    public void customSampling(SamplingParam samplingParam, MsiContext context) {
        HashMap<String, Integer> customSampling = new HashMap<>();
        SamplingParam.ApiSampling[] apiSampling = samplingParam.apiSampling;
        if (apiSampling != null) {
            for (SamplingParam.ApiSampling sampling : apiSampling) {
                // Each key comes from DefaultContext.makeKey(scope, name), so a later entry with
                // the same scope and name replaces an earlier rate.
                customSampling.put(DefaultContext.makeKey(sampling.scope, sampling.name), sampling.sampleRate);
            }
        }

        // Without a request neither the sampling is applied nor onSuccess is called.
        if (context.request != null) {
            ContainerConfig appBaseConfig = context.request.getContainerContext().getContainerConfig();
            // A config of any other type is left unchanged, yet success is still reported below.
            if (appBaseConfig instanceof DefaultContext) {
                ((DefaultContext) appBaseConfig).setSampling(samplingParam.generalRate, customSampling);
            }
            context.onSuccess(null);
        }

    }
}
