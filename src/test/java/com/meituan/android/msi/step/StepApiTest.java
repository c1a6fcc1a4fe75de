/*
 * Calls the step APIs through a page portal and answers them from Robolectric's shadow sensor
 * manager, with activity recognition granted in both tests. In the first a step counter is added,
 * and the test waits until the API has registered its listener before sending a reading, since an
 * event sent earlier would reach no listener. The second adds no counter, so the start request
 * fails, and the test then stops the update.
 */
package com.meituan.android.msi.step;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.api.ApiCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.atomic.AtomicReference;

/** getUserStepCount, called by a page after the app's start, answers with the step counter's reading. */
@RunWith(RobolectricTestRunner.class)
public class StepApiTest {

    @Test
    public void stepCountComesFromTheStepCounter() throws Exception {
        BridgeCalls.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACTIVITY_RECOGNITION");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // Only a sensor added to the shadow manager exists on this device; the second test leaves
        // it out.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowSensors.addSensor(counter);
        ApiPortal portal = BridgeCalls.pagePortal();
        // Holds the answer across threads; onSuccess and onFail both store into it, so the
        // assertion sees either.
        final AtomicReference<String> answer = new AtomicReference<>();
        portal.invoke(BridgeCalls.request("{\"name\":\"getUserStepCount\",\"args\":{\"_mt\":{\"sceneToken\":\"step\"}}}"),
                new ApiCallback<String>() {
                    public void onSuccess(String data) {
                        answer.set(data);
                    }

                    public void onFail(String data) {
                        answer.set(data);
                    }
                });
        // Wait up to about 2 s, until the API has answered early or has registered a sensor
        // listener; idling the main looper lets that registration run.
        for (int i = 0; i < 100 && answer.get() == null && shadowSensors.getListeners().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // One reading of 1234 steps, delivered to every listener registered so far.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{1234f}).build());
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Worked answer: the reading 1234 comes back as step 1234 with code 200.
        assertTrue(answer.get(), answer.get().contains("\"code\":200") && answer.get().contains("\"step\":1234"));
    }

    @Test
    public void stepUpdatesOnADeviceWithoutAStepCounterAnswerAnError() throws Exception {
        BridgeCalls.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACTIVITY_RECOGNITION");
        final AtomicReference<String> answer = new AtomicReference<>();
        ApiPortal portal = BridgeCalls.pagePortal();
        portal.invoke(BridgeCalls.request("{\"name\":\"startUserStepCountUpdate\",\"args\":{\"_mt\":{\"sceneToken\":\"step\"}}}"),
                new ApiCallback<String>() {
                    public void onSuccess(String data) {
                        // compareAndSet keeps only the first answer, so nothing delivered later,
                        // for instance while stopping, overwrites it.
                        answer.compareAndSet(null, data);
                    }

                    public void onFail(String data) {
                        answer.compareAndSet(null, data);
                    }
                });
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The page stops its update, which ends the counter's looper on the shared queued dispatcher.
        BridgeCalls.call(portal, "{\"name\":\"stopUserStepCountUpdate\",\"args\":{\"_mt\":{\"sceneToken\":\"step\"}}}");
        // The failure message names the missing sensor.
        assertTrue(answer.get(), answer.get().contains("stepSensor is null"));
    }
}
