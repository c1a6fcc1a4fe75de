/*
 * Opens the media select page with sourceType 2 and mediaType 1. It checks that the first tab is
 * type 3 and shows a camera fragment whose photo camera has a created camera view. Two fake
 * cameras are registered with the camera shadow, front at id 0 and back at id 1, so the id opened
 * last tells which facing the viewfinder chose. The camera permission is granted before the page
 * is built, and the main looper is idled afterward.
 */
package com.sankuai.waimai.business.ugc.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;

import com.sankuai.waimai.ugc.creator.ability.camera.CameraAbilityFragment;
import com.sankuai.waimai.ugc.creator.ability.camera.PhotoCameraAbility;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** A camera-only photo media page opens on the photo tab; with the camera permission its viewfinder opens the camera. */
@RunWith(RobolectricTestRunner.class)
public class WmMediaActivityCameraTabTest {

    @Test
    public void cameraOnlyPhotoPageOpensTheViewfinderCamera() {
        // Granted up front, so the page's permission request is answered as allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // These ids are what Camera.open receives, which is how getLastOpenedCameraId tells front
        // from back.
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(1, back);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putInt("sourceType", 2);
        params.putInt("mediaType", 1);
        RouterUtils.launchPage(host, "MEDIA_SELECT_PAGE", params, 0, 2);
        Intent mediaIntent = shadowOf(host).getNextStartedActivity();
        WmMediaActivity media = Robolectric.buildActivity(WmMediaActivity.class, mediaIntent).setup().get();
        // the permission answer comes through the main looper
        shadowOf(Looper.getMainLooper()).idle();

        // The first tab is type 3 and the current fragment is the camera one, so the page starts
        // on the camera tab.
        assertEquals(3, media.mediaFragment.tabTypes[0]);
        assertTrue(media.mediaFragment.currentFragment instanceof CameraAbilityFragment);
        PhotoCameraAbility camera = (PhotoCameraAbility) media.mediaFragment.currentFragment.ability;
        // A non-null camera view shows the viewfinder was created, which depends on the looper
        // idle above.
        assertNotNull(camera.viewfinder.cameraView);
        // the session's config asks for the back camera
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }
}
