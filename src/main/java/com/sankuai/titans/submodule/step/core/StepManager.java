/*
 * Creates a fresh task per request for the two step operations. PermissionTask answers at once
 * from the API level and the current grant, or asks the privacy guard when forceRequest is set.
 * StepCountTask registers itself on the step counter through a privacy sensor manager, answers
 * with the first event and then unregisters; onDestroy cancels a read that is still waiting.
 */
package com.sankuai.titans.submodule.step.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.PermissionResultListener;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.titans.submodule.step.core.params.GetStepCountParam;
import com.sankuai.titans.submodule.step.core.params.RequestPermissionParam;

/** Hands out the step-count tasks: the motion permission check and the step counter reading. */
public class StepManager {
    /** The motion permission is not granted. */
    public static final int ERROR_NO_PERMISSION = 544;
    /** The device has no step counter. */
    public static final int ERROR_NO_SENSOR = 545;
    /**
     * Taken from IPermissionGuard, so both tasks report a missing activity with the same code.
     */
    public static final int ERROR_NO_CONTEXT = IPermissionGuard.NO_CONTEXT;
    public static final String PERMISSION = "android.permission.ACTIVITY_RECOGNITION";

    private static final StepManager INSTANCE = new StepManager();

    public static StepManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new task on each call, so callers never share a task's pending listener or callback.
     */
    public AbsStepCountTask<RequestPermissionParam, IStepPermissionCallback> getStepCountPermissionTask() {
        return new PermissionTask();
    }

    public AbsStepCountTask<GetStepCountParam, IStepCountCallback> getStepCountTask() {
        return new StepCountTask();
    }

    /** Granted below Android Q (no runtime permission there); else asks the user only when forceRequest. */
    static class PermissionTask extends AbsStepCountTask<RequestPermissionParam, IStepPermissionCallback> {
        @Override
        public void exec(Activity activity, RequestPermissionParam param, final IStepPermissionCallback callback) {
            if (activity == null) {
                callback.onFail(ERROR_NO_CONTEXT, "activity is null");
                return;
            }
            if (Build.VERSION.SDK_INT < 29
                    || ContextCompat.checkSelfPermission(activity, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
                callback.onSuccess();
                return;
            }
            // Without forceRequest, a missing grant fails at once and the user is never prompted.
            if (!param.forceRequest) {
                callback.onFail(ERROR_NO_PERMISSION, "permission denied");
                return;
            }
            Privacy.createPermissionGuard().requestPermission(activity, PERMISSION, param.sceneToken,
                    new PermissionResultListener() {
                        @Override
                        public void onResult(String permissionId, int result) {
                            // Only a positive result counts as granted; 0 and negative results are
                            // reported as denied.
                            if (result > 0) {
                                callback.onSuccess();
                            } else {
                                callback.onFail(ERROR_NO_PERMISSION, "permission denied");
                            }
                        }
                    });
        }
    }

    /** Answers with the step counter's first reading (steps since the device booted). */
    static class StepCountTask extends AbsStepCountTask<GetStepCountParam, IStepCountCallback> implements SensorEventListener {
        MtSensorManager sensorManager;
        IStepCountCallback callback;

        @Override
        public void exec(Activity activity, GetStepCountParam param, IStepCountCallback callback) {
            if (activity == null) {
                callback.onFail(ERROR_NO_CONTEXT, "activity is null");
                return;
            }
            // The sensor manager is created for the application context and the caller's scene
            // token; a null manager is reported as a missing sensor.
            MtSensorManager manager = Privacy.createSensorManager(activity.getApplicationContext(), param.sceneToken);
            Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (sensor == null) {
                callback.onFail(ERROR_NO_SENSOR, "no step counter");
                return;
            }
            // Drops any earlier registration of this task first, so it never holds two listeners;
            // the earlier callback is then never answered.
            onDestroy();
            this.sensorManager = manager;
            this.callback = callback;
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_STEP_COUNTER) {
                return;
            }
            // The callback is taken and cleared before answering, so events queued after the first
            // find it null and give no second answer, and onSuccess may start a new exec.
            IStepCountCallback pending = callback;
            onDestroy();
            if (pending != null) {
                // The counter value is a float and the cast truncates it; for example, 1234.0
                // becomes 1234.
                pending.onSuccess((int) event.values[0]);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * Can be called any number of times, and with nothing registered it only clears the
         * fields; without a first event or a call here, the listener stays registered.
         */
        @Override
        public void onDestroy() {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
            sensorManager = null;
            callback = null;
        }
    }
}
