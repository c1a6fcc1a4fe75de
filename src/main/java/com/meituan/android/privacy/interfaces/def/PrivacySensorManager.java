/*
 * Obtains the system SensorManager from a Context and routes every sensor query, registration and
 * unregistration through SensorManagerAop's static helpers instead of calling the manager
 * directly. The one shared field is checked on every call. If it could not be obtained, each
 * method returns a harmless default: a null sensor, an empty list, false, or no action.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.aop.SensorManagerAop;
import com.meituan.android.privacy.interfaces.MtSensorManager;

import java.util.ArrayList;
import java.util.List;

public class PrivacySensorManager implements MtSensorManager {

    static {
        // Runs once at class load, recording this fixed id through PaladinFacade.
        PaladinFacade.recordId(1138367748502595850L);
    }

    /**
     * Stays null if getSystemService threw or returned null; every method below guards against
     * that.
     */
    public SensorManager sensorManager;

    public PrivacySensorManager(@NonNull Context context) {
        // Any exception is printed and swallowed, so construction never fails and the null-manager
        // defaults take over.
        try {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Sensor getDefaultSensor(int type) {
        if (sensorManager == null) {
            return null;
        }
        // Routed through SensorManagerAop rather than sensorManager.getDefaultSensor, like every
        // other call in this class.
        return SensorManagerAop.getDefaultSensor(sensorManager, type);
    }

    @Override
    public List<Sensor> getSensorList(int type) {
        if (sensorManager != null) {
            return SensorManagerAop.getSensorList(sensorManager, type);
        } else {
            // Returns a new, empty, mutable list on each call, so callers can iterate without a
            // null check.
            return new ArrayList<Sensor>();
        }
    }

    @Override
    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        if (sensorManager == null) {
            // False matches the platform's own "not registered" result, so callers need no
            // separate check.
            return false;
        }
        return SensorManagerAop.registerListener(sensorManager, listener, sensor, samplingPeriodUs);
    }

    @Override
    public void unregisterListener(SensorEventListener listener) {
        // Silently does nothing when there is no manager, since nothing could have been
        // registered.
        if (sensorManager != null) {
            SensorManagerAop.unregisterListener(sensorManager, listener);
        }
    }

    @Override
    @RequiresApi(api = 21)
    public Sensor getDefaultSensor(int type, boolean wakeUp) {
        if (sensorManager == null) {
            return null;
        }
        return SensorManagerAop.getDefaultSensor(sensorManager, type, wakeUp);
    }

    @Override
    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, Handler handler) {
        if (sensorManager == null) {
            return false;
        }
        return SensorManagerAop.registerListener(sensorManager, listener, sensor, samplingPeriodUs, handler);
    }

    @Override
    public void unregisterListener(SensorEventListener listener, Sensor sensor) {
        if (sensorManager != null) {
            SensorManagerAop.unregisterListener(sensorManager, listener, sensor);
        }
    }

    @Override
    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs) {
        if (sensorManager == null) {
            return false;
        }
        return SensorManagerAop.registerListener(sensorManager, listener, sensor, samplingPeriodUs, maxReportLatencyUs);
    }

    @Override
    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs, Handler handler) {
        if (sensorManager == null) {
            return false;
        }
        return SensorManagerAop.registerListener(sensorManager, listener, sensor, samplingPeriodUs, maxReportLatencyUs, handler);
    }
}
