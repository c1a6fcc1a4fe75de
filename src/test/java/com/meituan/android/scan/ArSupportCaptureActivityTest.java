/*
 * Robolectric tests for the scan capture screen. They check that the scan route resolves to it,
 * then hand onPreviewFrame a camera preview frame with a QR code drawn into it. The outcome
 * arrives later, so the tests poll, sleeping and running the main looper, until the screen
 * finishes or shows its error dialog, for at most 100 rounds of 20 ms. Other tests cover the
 * flashlight toggle and a camera permission that is denied.
 */
package com.meituan.android.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The scan route opens the capture screen; a QR code in a camera frame goes back to the caller as its result. */
@RunWith(RobolectricTestRunner.class)
public class ArSupportCaptureActivityTest {

    /** A camera preview frame (NV21) showing the code: black modules on white. */
    private static byte[] frameOf(String text, int width, int height) throws Exception {
        // The code is drawn 40 pixels smaller than the shorter side, so it has a white border of
        // at least 20 pixels on every side.
        int side = Math.min(width, height) - 40;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full-size Y plane followed by interleaved V and U samples at a quarter size
        // each: w*h luminance bytes plus w*h/2 chroma bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 0x80 is neutral chroma, so the frame is grey-scale, and the loop below overwrites only
        // the Y plane.
        Arrays.fill(frame, (byte) 0x80);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && code.get(x - left, y - top);
                // Each Y byte is 0 for a dark module and 255 for the white background.
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void aQrCodeSeenByTheCameraGoesBackToTheCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent route = new Intent(Intent.ACTION_VIEW,
                Uri.parse("imeituan://www.meituan.com/scanQRCodeForResult?openAR=0&albumScanEnable=1&needResult=1"))
                .setPackage(app.getPackageName())
                .putStringArrayListExtra("scanType", new ArrayList<>(Arrays.asList("barCode", "qrCode")));
        // Resolving the intent against the manifest checks that the route reaches this activity.
        ResolveInfo target = app.getPackageManager().resolveActivity(route, 0);
        assertNotNull(target);
        assertEquals(ArSupportCaptureActivity.class.getName(), target.activityInfo.name);

        ArSupportCaptureActivity screen = Robolectric.buildActivity(ArSupportCaptureActivity.class, route).setup().get();
        // With the permission granted, setup has opened the camera and started the viewfinder
        // animation.
        assertNotNull(screen.camera);
        assertTrue(screen.viewfinderAnim.isRunning());
        // The frame is built at the camera's preview size, so its width and height match what the
        // screen expects.
        Camera.Size size = screen.camera.getParameters().getPreviewSize();
        screen.onPreviewFrame(frameOf("https://shop.example/poi/42", size.width, size.height), screen.camera);
        // Polls up to 100 times, 20 ms apart, running main-looper work each round, until the
        // screen finishes.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // With needResult=1, the decoded text comes back in result_url and the format in
        // barcode_format.
        assertEquals("https://shop.example/poi/42", result.getStringExtra("result_url"));
        assertEquals("qrCode", result.getStringExtra("barcode_format"));
    }

    @Test
    public void theFlashlightButtonSwitchesTheTorch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("imeituan://www.meituan.com/scanQRCodeForResult?openAR=0"));
        ArSupportCaptureActivity screen = Robolectric.buildActivity(ArSupportCaptureActivity.class, route).setup().get();
        // The first click turns the torch on, both in the camera parameters and in the screen's
        // flag; the second click turns it off.
        screen.flashlightButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, screen.camera.getParameters().getFlashMode());
        assertTrue(screen.flashOn);
        screen.flashlightButton.performClick();
        assertFalse(screen.isFlashOn());
    }

    /** Without needResult the code is opened as a link; a code that is no link gets the recognition error. */
    @Test
    public void aCodeThatIsNoLinkShowsTheRecognitionError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("imeituan://www.meituan.com/scanQRCodeForResult?openAR=0"));
        ArSupportCaptureActivity screen = Robolectric.buildActivity(ArSupportCaptureActivity.class, route).setup().get();
        Camera.Size size = screen.camera.getParameters().getPreviewSize();
        screen.onPreviewFrame(frameOf("table 12", size.width, size.height), screen.camera);
        // Polling stops once errorDialog is set, and the screen must still be open after that.
        for (int i = 0; i < 100 && screen.errorDialog == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(screen.errorDialog);
        assertTrue(screen.errorDialog.isShowing());
        assertFalse(screen.isFinishing());
    }

    /** A denied camera permission is asked for once: resuming after the dialog does not ask again. */
    @Test
    public void aDeniedCameraIsNotAskedForAgainOnResume() {
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("imeituan://www.meituan.com/scanQRCodeForResult?openAR=0"));
        // No permission is granted here, so setup asks for the camera.
        ActivityController<ArSupportCaptureActivity> controller = Robolectric.buildActivity(ArSupportCaptureActivity.class, route).setup();
        ArSupportCaptureActivity screen = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(ArSupportCaptureActivity.REQUEST_CAMERA, asked.requestCode);
        screen.onRequestPermissionsResult(ArSupportCaptureActivity.REQUEST_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // Pausing and resuming runs onResume again.
        controller.pause().resume();
        // Identity comparison: a new request would be a different object, so the same object means
        // nothing was asked again.
        assertTrue(asked == shadowOf(screen).getLastRequestedPermission());
        // After the denial, the camera stays unopened.
        assertEquals(null, screen.camera);
    }
}
