/*
 * Counts the user's steps from the device's cumulative step-counter sensor and reports the steps
 * taken since the first reading as "userStepCountChangeEvent" events through the caller context's
 * EventDispatcher. The constructor queues a task that turns a BackgroundExecutor thread into a
 * Looper thread. start registers this listener with that thread's Handler, so onSensorChanged runs
 * there, and stop unregisters it and quits the Looper. The object's lock guards looper, handler
 * and stopped, which the background task, start and stop all touch. A missing sensor manager or
 * step sensor is reported through the context's onError.
 */
package com.meituan.android.msi.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.util.BackgroundExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 步数计数器，在后台Looper线程上监听计步传感器，需要调用{@link #stop()}停止监听并退出该Looper
 */
public class StepCounter implements SensorEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Privacy-wrapped sensor manager; start and stop both check it for null before use.
     */
    public MtSensorManager sensorManager;
    /**
     * Written only inside the synchronized start and stop; while true, a second start returns at
     * once.
     */
    public volatile boolean listening;
    public Sensor stepSensor;
    /**
     * Zero means no reading has been captured yet; the first sensor value is stored here and later
     * values are reported relative to it.
     */
    public int baseStepCount;//基础步数
    /**
     * Created by the background task and cleared by stop, both under this object's lock.
     */
    public Looper looper;
    public Handler handler;
    public EventDispatcher eventDispatcher;
    /**
     * The context whose onError receives setup failures and whose EventDispatcher receives step
     * events.
     */
    public MsiContext callback;
    /**
     * Set by stop so that a background task which has not run yet skips creating a Looper that
     * nothing would ever quit.
     */
    private boolean stopped;

    public StepCounter(String msName, MsiContext callback) {
        // When PatchProxy reports a redirect for this method, the call is handed to it and the
        // body below is skipped; the other methods here that have bodies repeat this check.
        if (PatchProxy.isSupport(new Object[]{msName, callback}, this, changeQuickRedirect, 5944129)) {
            PatchProxy.accessDispatch(new Object[]{msName, callback}, this, changeQuickRedirect, 5944129);
            return;
        }
        listening = false;
        baseStepCount = 0;
        sensorManager = Privacy.createSensorManager(MsiEnvironment.getContext(), msName);
        this.callback = callback;
        eventDispatcher = callback.getEventDispatcher();
        BackgroundExecutor.QueuedDispatcher.execute(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      // Shares the monitor with stop: either stop sees the
                                                      // new looper and quits it, or this task sees stopped
                                                      // and returns without looping.
                                                      synchronized (StepCounter.this) {
                                                          if (stopped) {
                                                              return;
                                                          }
                                                          Looper.prepare();
                                                          looper = Looper.myLooper();
                                                          handler = new Handler(looper);
                                                      }
                                                      // Blocks outside the lock until quitSafely is
                                                      // called, so start and stop can still take the lock
                                                      // meanwhile.
                                                      Looper.loop();
                                                  }
                                              }
        );
    }

    public synchronized void start() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12490850)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12490850);
            return;
        }
        // Guards against registering the same listener twice.
        if (listening) {
            return;
        }
        if (sensorManager != null) {
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (stepSensor == null) {
                // Returns without setting listening, so a later start tries again.
                callback.onError("stepSensor is null", ApiErrors.fromCode(59996));
                return;
            }
            // Passing handler makes the sensor callbacks run on the background Looper thread.
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL, handler);
            listening = true;
            // Reset so the first reading after this start becomes the new zero point.
            baseStepCount = 0;
        } else {
            callback.onError("sensorManager is null", ApiErrors.fromCode(59996));
        }
    }

    public synchronized void stop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9862238)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9862238);
            return;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, stepSensor);
            listening = false;
        }
        // Set even when the looper does not exist yet, so the pending task sees it.
        stopped = true;
        if (looper != null) {
            // quitSafely lets messages already due finish, then loop() returns and the executor
            // thread is freed; the fields are cleared so no later call reuses a dead Looper.
            looper.quitSafely();
            looper = null;
            handler = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 12439120)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 12439120);
            return;
        }
        if (event == null || event.sensor == null) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            UserStepCountChangeInfo stepCountInfo = new UserStepCountChangeInfo();
            stepCountInfo.timestamp = System.currentTimeMillis();
            // The step-counter sensor reports a running total as a float; the cast truncates it to
            // an int.
            int curStepCount = (int) event.values[0];
            // 第一次回调的累计步数作为基础步数
            if (baseStepCount == 0) {
                // Example: a first reading of 5230 makes the base 5230 and reports step 0; a later
                // reading of 5242 reports step 12.
                baseStepCount = curStepCount;
            }
            stepCountInfo.step = curStepCount - baseStepCount;
            eventDispatcher.dispatchEvent("userStepCountChangeEvent", stepCountInfo);
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
