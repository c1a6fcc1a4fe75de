/*
 * Collects CPU rate samples for one page, averages them and writes the average as one "mobile.cpu"
 * metric tagged with the page name and sampling mode. addValue and getValue share the lock, so an
 * average never reads a half-updated total and count. The setters only store the start and end
 * times.
 */
package com.meituan.metrics.sampler.cpu;

import com.meituan.metrics.sampler.SamplerFormats;
import com.meituan.metrics.util.MetricFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The cpu use of one page while it is in front: the average of the rates sampled between its start and end. */
public class CpuSample {
    /** The page's name. */
    public String attributes;
    /** How the sample is bounded; 2: from the page's resume to its pause. */
    public int samplingMode;
    /**
     * Wall-clock ms at construction; this is the time written to the metric, not startTime or
     * endTime.
     */
    public long timestamp = System.currentTimeMillis();
    public long startTime;
    public long endTime;
    private double total;
    private int count;

    public CpuSample() {
    }

    public CpuSample(String pageName) {
        attributes = pageName;
    }

    public synchronized void addValue(double value) {
        total += value;
        count++;
    }

    /** The average sampled rate, 0 before any sample. */
    public synchronized double getValue() {
        return count == 0 ? 0 : total / count;
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    public void setEndTime(long time) {
        endTime = time;
    }

    public String getType() {
        return "mobile.cpu";
    }

    public void writeToJson(JSONObject jsonObject) throws JSONException {
        JSONArray metricsArray = new JSONArray();
        JSONObject tags = new JSONObject();
        tags.put("pageName", attributes);
        tags.put("samplingMode", samplingMode);
        // Written with two decimals; for example, values 10 and 15 average to 12.5, written as
        // "12.50".
        metricsArray.put(MetricFactory.create(getType(), SamplerFormats.CPU_RATE_FORMAT.format(getValue()), tags, timestamp));
        jsonObject.put("metrics", metricsArray);
    }
}
