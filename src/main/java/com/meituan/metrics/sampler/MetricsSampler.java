/*
 * Starts one scheduler that samples every LoadAction at a fixed delay. It also registers with
 * ActivityLifecycleManager, so each action is told of page resumes and pauses. A CPU sampler is
 * the only action, and it is added once, on the first start. Actions run in list order on the
 * scheduler thread, while the lifecycle calls come from activity callbacks.
 */
package com.meituan.metrics.sampler;

import android.app.Activity;
import android.app.Application;

import com.meituan.metrics.lifecycle.ActivityLifecycleListener;
import com.meituan.metrics.lifecycle.ActivityLifecycleManager;
import com.meituan.metrics.sampler.cpu.CpuSampler;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs the samplers (cpu): each is sampled once a second and told when a page is resumed and paused. */
public class MetricsSampler implements ActivityLifecycleListener {
    public static final long SAMPLE_PERIOD_MS = 1000;
    private static final MetricsSampler INSTANCE = new MetricsSampler();

    private final List<LoadAction> actions = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService scheduler;

    public static MetricsSampler getInstance() {
        return INSTANCE;
    }

    /** Starts sampling once; later calls only follow the new application's activities. */
    public synchronized void start(Application application) {
        // Placed before the started check, so it runs on every call.
        ActivityLifecycleManager.getInstance().init(application);
        if (scheduler != null) {
            return;
        }
        // Added under the lock and before scheduling, so the first tick already sees it.
        actions.add(new CpuSampler(false));
        ActivityLifecycleManager.getInstance().registerListener(this);
        scheduler = Jarvis.newSingleThreadScheduledExecutor("metrics-sampler");
        // With a fixed delay, each tick is timed from the end of the previous one, so a slow
        // sample pushes later ticks back instead of letting them pile up. The first tick comes one
        // period after start.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                for (LoadAction action : actions) {
                    action.sample();
                }
            }
        }, SAMPLE_PERIOD_MS, SAMPLE_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (LoadAction action : actions) {
            action.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (LoadAction action : actions) {
            action.onActivityPause(activity);
        }
    }
}
