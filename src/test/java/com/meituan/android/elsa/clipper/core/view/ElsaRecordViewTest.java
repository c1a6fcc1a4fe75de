/*
 * Exercises the clipper's record view under Robolectric, with shadowed cameras and sensors. The
 * tests cover opening the camera named by the init config, starting a record session, recovering
 * from a failed start, closing and reopening the camera as the view leaves and rejoins a window,
 * and stopping the orientation listener on release. The first three tests register camera info
 * with ShadowCamera and grant camera and audio permissions, then call init before startPreview.
 * Record outcomes come back through a RecordListener, and the tests wait on a CountDownLatch for
 * at most 5 seconds.
 */
package com.meituan.android.elsa.clipper.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.elsa.intf.recorder.RecordListener;
import com.rentenia.android.sellermp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The record view of the UGC viewfinder: its recorder from EngineFactory opens the configured camera and starts a record session. */
@RunWith(RobolectricTestRunner.class)
public class ElsaRecordViewTest {

    @Test
    public void recordViewOpensTheCameraAndStartsRecording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and audio permissions are granted up front, so neither opening the camera nor
        // recording is refused.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Two cameras are registered: id 0 facing back at 90 degrees and id 1 facing front at 270
        // degrees.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);

        ElsaRecordView view = new ElsaRecordView(app);
        ElsaInitConfig config = new ElsaInitConfig.ElsaInitConfigBuilder().setCameraToken("waimai").setAudioToken("waimai")
                .setCameraFacing(1).setCameraQuality(5).build();
        view.init(config, AspectRatio.of(16, 9));
        view.startPreview();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // Released once by whichever callback comes first, start or error. result[0] records which
        // one it was.
        final CountDownLatch answered = new CountDownLatch(1);
        final String[] result = new String[1];
        // The listener is set before startRecord, so the start or error of this session reaches
        // it.
        view.setEncoderCallback(new RecordListener() {
            @Override
            public void onRecordStart() {
                result[0] = "start";
                answered.countDown();
            }

            @Override
            public void onRecordFinished(String path) {
            }

            @Override
            public void onRecordError(int code, String msg) {
                result[0] = "error " + code;
                answered.countDown();
            }
        });
        view.startRecord(new RecordConfig.RecordConfigBuilder().setOutputFile(new File(app.getCacheDir(), "record.mp4"))
                .setVideoHeight(540).setVideoWidth(960).setHardwareEncode(true).build());
        // A timeout fails here. An error callback instead fails the next assertion, with "error"
        // and its code as the value.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals("start", result[0]);
    }

    /** A record start that fails (its output folder is missing) reports the error, and a later start records again. */
    @Test
    public void aFailedStartLeavesTheRecorderReadyForTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        ElsaRecordView view = new ElsaRecordView(app);
        // Facing 0 matches the only registered camera, id 0, which faces back.
        view.init(new ElsaInitConfig.ElsaInitConfigBuilder().setCameraToken("waimai").setAudioToken("waimai")
                .setCameraFacing(0).setCameraQuality(5).build(), AspectRatio.of(16, 9));
        view.startPreview();
        final CountDownLatch failed = new CountDownLatch(1);
        view.setEncoderCallback(new RecordListener() {
            @Override
            public void onRecordStart() {
            }

            @Override
            public void onRecordFinished(String path) {
            }

            @Override
            public void onRecordError(int code, String msg) {
                failed.countDown();
            }
        });
        // The output file's "missing" folder is never created, so this start is expected to fail
        // and call onRecordError.
        view.startRecord(new RecordConfig.RecordConfigBuilder().setOutputFile(new File(app.getCacheDir(), "missing/record.mp4"))
                .setVideoHeight(540).setVideoWidth(960).setHardwareEncode(false).build());
        assertTrue(failed.await(5, TimeUnit.SECONDS));

        File output = new File(app.getCacheDir(), "again.mp4");
        // Repeats the start up to 100 times, 50 ms apart, and stops as soon as the output file
        // exists. It uses software encoding, as the failed start did.
        for (int i = 0; i < 100 && !output.exists(); i++) {
            view.startRecord(new RecordConfig.RecordConfigBuilder().setOutputFile(output)
                    .setVideoHeight(540).setVideoWidth(960).setHardwareEncode(false).build());
            Thread.sleep(50);
        }
        // The file exists only if a later session really recorded, so the failed start must not
        // have left the recorder unable to start again.
        assertTrue(output.exists());
    }

    /** Taking the record view off the screen closes its camera, and putting it back reopens the preview. */
    @Test
    public void detachingTheViewClosesTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        // A set-up activity gives the view a window, so removing it and adding it back fire detach
        // and attach.
        Activity activity = Robolectric.setupActivity(Activity.class);
        ElsaRecordView view = new ElsaRecordView(activity);
        activity.setContentView(view);
        view.init(new ElsaInitConfig.ElsaInitConfigBuilder().setCameraToken("waimai").setAudioToken("waimai")
                .setCameraFacing(0).setCameraQuality(5).build(), AspectRatio.of(16, 9));
        view.startPreview();
        // The inner camera view is found by its resource id so the test can read whether its
        // preview is running.
        EdfuCameraView cameraView = (EdfuCameraView) view.findViewById(R.id.cameraView);
        assertTrue(cameraView.getPreviewStart());

        ((ViewGroup) view.getParent()).removeView(view);
        assertFalse(cameraView.getPreviewStart());

        // Setting the view as content again re-attaches it. The preview must restart without
        // another startPreview call.
        activity.setContentView(view);
        assertTrue(cameraView.getPreviewStart());
    }

    /** Releasing the record view stops the orientation listener that opening the camera started. */
    @Test
    public void releaseStopsTheOrientationListener() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // One accelerometer is added so the orientation listener has a sensor to register on. The
        // listener counts below are read from the sensor manager's shadow.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        ElsaRecordView view = new ElsaRecordView(app);
        // openCamera is called on the recorder directly, without init or any registered camera.
        // Only its sensor listener is checked.
        view.recorder.openCamera();
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // release must remove that listener and leave none.
        view.release();
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }
}
