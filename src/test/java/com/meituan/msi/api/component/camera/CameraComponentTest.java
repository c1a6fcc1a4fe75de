package com.meituan.msi.api.component.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.View;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.provider.FileProvider2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The bridge camera component: made by the portal as a page asks for it, then a photo taken through "CameraContext.takePhoto". */
@RunWith(RobolectricTestRunner.class)
public class CameraComponentTest {
    /**
     * Set by makeCamera, so takePhoto must only be called after it.
     */
    private ApiPortal portal;

    @Before
    public void setUp() {
        BridgeCalls.startApp();
        // Granted before the view is made, so the component opens the camera without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private View makeCamera() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        portal = BridgeCalls.pagePortal(activity);
        // View id 3 and page id 1 must match the uiArgs in takePhoto, which is how the call finds
        // this view.
        View view = portal.createView("MSICamera", "3", "1", new JSONObject("{\"_mt\":{\"sceneToken\":\"msi-camera\"}}"), null);
        activity.setContentView(view);
        // Runs the work the view posted while attaching before the test goes on.
        ShadowLooper.idleMainLooper();
        return view;
    }

    /**
     * Uses the portal from the last makeCamera call.
     */
    private String takePhoto() throws InterruptedException {
        return BridgeCalls.call(portal, "{\"name\":\"CameraContext.takePhoto\",\"args\":{\"quality\":\"high\"},"
                + "\"uiArgs\":{\"viewId\":\"3\",\"pageId\":\"1\"}}");
    }

    @Test
    public void cameraViewTakesAPhotoIntoTheTempDirectory() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing, the only camera the shadow reports.
        ShadowCamera.addCameraInfo(0, back);
        // With a camera present the portal makes a NativeRenderCameraView.
        assertTrue(makeCamera() instanceof NativeRenderCameraView);

        String answer = takePhoto();
        Matcher path = Pattern.compile("\"tempImagePath\":\"(msifile://tmp/[^\"]+\\.jpg)\"").matcher(String.valueOf(answer));
        assertTrue(answer, answer.contains("\"code\":200") && path.find());
        // FileProvider2.getRealPath maps the URI to a file path, and the photo must exist there as
        // a file.
        assertTrue(new File(new FileProvider2(RuntimeEnvironment.getApplication(), null).getRealPath(path.group(1))).isFile());
    }

    @Test
    public void withoutACameraTakePhotoAnswersTheCameraError() throws Exception {
        // With no cameras listed the view is still made, and takePhoto then fails.
        ShadowCamera.clearCameraInfo();
        makeCamera();

        String answer = takePhoto();
        // The answer names facing 0 and has no code 200.
        assertTrue(answer, answer.contains("no camera facing 0") && !answer.contains("\"code\":200"));
    }
}
