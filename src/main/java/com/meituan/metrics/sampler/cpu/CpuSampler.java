/*
 * Reads CPU load from a reader and feeds each reading into up to three kinds of sample: a per-page
 * sample that exists between activity resume and pause, an optional process-wide sample, and named
 * samples held in a map. onActivityResume creates the page sample only when configuration enables
 * the page. onActivityPause tags that sample with the page name, saves it to MetricsCache and
 * drops it. A negative reading or a FileNotFoundException sets disabled, and sample() then returns
 * early. cpuRate keeps the latest reading for getCpuRate.
 */
package com.meituan.metrics.sampler.cpu;

import android.app.Activity;

import com.meituan.android.common.metricx.helpers.MetricxHelper;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.metrics.cache.MetricsCache;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.config.MetricsConfigManager;
import com.meituan.metrics.lifecycle.ActivityLifecycleManager;
import com.meituan.metrics.sampler.LoadAction;
import com.meituan.metrics.util.PageInfoUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.io.FileNotFoundException;
import java.util.concurrent.ConcurrentHashMap;

public class CpuSampler implements LoadAction {

    /**
     * 当前页面CPU的数据
     */
    public CpuSample sample;

    /**
     * 进程CPU的数据
     */
    public ProcessCpuSample processSample;

    /**
     * Set by sample() on a negative reading or a FileNotFoundException; while true, sample()
     * returns before reading anything.
     */
    public boolean disabled = false;

    /**
     * Latest successful reading; onActivityResume sets it to 0.0 for a disabled page, otherwise it
     * keeps the last value.
     */
    public double cpuRate;
    // 按名称区分的采样对象
    public ConcurrentHashMap<String, CpuSample> samples = new ConcurrentHashMap<>();

    /**
     * When null, sample() and onActivityPause both skip their work.
     */
    public CpuUsageReader reader = RecceDownloadRunnable.create();

    /**
     * With sampleProcess false, no process sample exists until createProcessSample is called
     * later.
     */
    public CpuSampler(boolean sampleProcess) {
        if (sampleProcess) {
            createProcessSample();
        }
    }

    @Override
    public void sample() {
        // 采样已停用
        if (disabled || reader == null) {
            return;
        }
        // 无采样对象
        if (sample == null && processSample == null && samples.size() == 0) {
            return;
        }
        try {
            // 读到负值说明无法读取，之后不再采样
            double load = reader.read();
            if (load < 0) {
                disabled = true;
                return;
            }
            cpuRate = load;
            if (sample != null) {
                sample.addValue(load);
            }
            if (processSample != null) {
                // The process and named samples receive cpuRate, which equals load at this point.
                processSample.addValue(cpuRate);
            }
            if (samples.size() > 0) {
                for (CpuSample cs : samples.values()) {
                    cs.addValue(cpuRate);
                }
            }
        } catch (Throwable e) {
            // Any other Throwable is only reported, so the next call to sample() reads again.
            if (e instanceof FileNotFoundException) {
                disabled = true;
            }
            CrashReporter.reportException(e,1, "metrics_cpu_sampler",false);
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        // 从onResume到onPause才进行采样
        if (sample != null && reader != null) {
            sample.attributes = PageInfoUtils.getPageName(activity,"");
            MetricsCache.getInstance().save(sample);
            // Clearing stops the saved sample from receiving more values; the next resume builds a
            // fresh one.
            sample = null;
        }
    }

    @Override
    public void onActivityResume(Activity outActivity) {
        // 一旦resume了，就开始起一个 sample
        String pageName = PageInfoUtils.getPageNickname(outActivity,MetricxHelper.getInstance().getPageNameConfig());
        boolean currentPageEnable = MetricsConfigManager.getInstance()
                .isPageEnabled(pageName);

        // Both configuration sources must allow the page; otherwise there is no page sample and
        // getCpuRate returns 0 until the next reading.
        if (MetricsConfig.getInstance().isEnabled(pageName) && currentPageEnable){
            sample = new CpuSample(pageName);
            // 采样模式：按Activity状态
            sample.samplingMode = 2;
            sample.setStartTime(ActivityLifecycleManager.getInstance().getResumeTime());
            sample.setEndTime(ActivityLifecycleManager.getInstance().getPauseTime());
        } else {
            cpuRate = 0.0;
            sample = null;
        }
    }

    /**
     * 创建用于app运行的process sample，注意该sample不随view暂停
     */
    public void createProcessSample() {
        // A second call keeps the existing process sample and its accumulated values.
        if (processSample == null) {
            processSample = new ProcessCpuSample(ProcessUtils.getCurrentProcessName());
            processSample.setStartTime(ActivityLifecycleManager.getInstance().getResumeTime());
        }
    }

    public void resetProcessSample() {
        // Only replaces an existing process sample, discarding its values; it never creates one
        // when none exists.
        if (processSample != null) {
            processSample = new ProcessCpuSample(ProcessUtils.getCurrentProcessName());
            processSample.setStartTime(ActivityLifecycleManager.getInstance().getResumeTime());
        }
    }

    @Override
    public double getCpuRate() {
        return cpuRate;
    }

    public ProcessCpuSample getProcessSample() {
        return processSample;
    }
}
