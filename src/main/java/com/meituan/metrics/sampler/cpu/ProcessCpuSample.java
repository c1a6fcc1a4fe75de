/*
 * A CpuSample for the whole application process, tagged with the process name and written out as a
 * single metric inside a "metrics" array.
 */
package com.meituan.metrics.sampler.cpu;

import com.meituan.metrics.sampler.SamplerFormats;
import com.meituan.metrics.util.MetricFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进程CPU采样，统计应用进程的CPU使用情况
 */
public class ProcessCpuSample extends CpuSample {
    public String processName;

    public ProcessCpuSample(String processName) {
        super();
        this.processName = processName;
    }

    @Override
    public void writeToJson(JSONObject jsonObject) throws JSONException {
        JSONArray metricsArray = new JSONArray();
        JSONObject tags = new JSONObject();
        tags.put("processName", processName);

        // The value is formatted with CPU_RATE_FORMAT and stamped with the inherited timestamp;
        // this method writes no key except "metrics" into jsonObject.
        JSONObject metric = MetricFactory.create(
                "mobile.process.cpu", SamplerFormats.CPU_RATE_FORMAT.format(getValue()),
                tags,
                timestamp
        );

        metricsArray.put(metric);
        jsonObject.put("metrics", metricsArray);
    }

    @Override
    public String getType() {
        return "mobile.process.cpu";
    }

    public String getProcessName() {
        return processName;
    }
}
