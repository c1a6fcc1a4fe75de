/*
 * Builds the photo camera screen from three blocks and passes captured images and lifecycle events
 * to base-class helpers. onCreateView inflates the layout, and onAbilityReady fills its
 * action-bar, viewfinder and control containers. The three block fields stay null until
 * onAbilityReady runs. The viewfinder container is sized for a 3:4 preview that spans the screen
 * width. Added images go through prepareImageHandling and then deliverImage, while resume and
 * clear go to resumeAbility and performClear. Most methods first offer the call to a Robust patch
 * and skip their own body when a patch handles it.
 */
package com.sankuai.waimai.ugc.creator.ability.camera;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentenia.android.sellermp.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.foundation.utils.ViewUtils;
import com.sankuai.waimai.foundation.utils.DisplayUtils;
import com.sankuai.waimai.ugc.creator.base.BaseAbility;
import com.sankuai.waimai.ugc.creator.component.PhotoCameraControlBlock;
import com.sankuai.waimai.ugc.creator.component.CameraViewfinderBlock;
import com.sankuai.waimai.ugc.creator.component.ViewfinderCameraBlock;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.handler.ImageItemHandler;
import com.sankuai.waimai.ugc.creator.utils.AbilityLogger;

public class PhotoCameraAbility extends BaseAbility implements ImageItemHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5512366966629851278L);
    }

    /**
     * Set only in onAbilityReady and null before that call; the same holds for the two fields
     * below.
     */
    public CameraViewfinderBlock actionBar;
    public ViewfinderCameraBlock viewfinder;
    public PhotoCameraControlBlock controlPanel;

    public PhotoCameraAbility(Fragment fragment) {
        super(fragment);
        Object[] os = {fragment};
        ChangeQuickRedirect changeQuickRedirect = PhotoCameraAbility.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 89269)) {
            // Unlike the other methods, no return follows this dispatch, but nothing else comes
            // after it, so the constructor ends either way.
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 89269);
        }
    }

    @Override
    public String[] getPermissions() {
        // Returns the inherited requiredPermissions array as it stands, without a patch check.
        return requiredPermissions;
    }

    @Override
    public void onAbilityReady() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PhotoCameraAbility.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2118211)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2118211);
            return;
        }
        AbilityLogger.log("onAbilityReady");
        // Blocks are added top to bottom: the action bar, then the viewfinder, then the control
        // panel.
        actionBar = new CameraViewfinderBlock();
        addBlockToContainer(R.id.photo_camera_actionbar_container, actionBar);

        setupViewfinder();

        controlPanel = new PhotoCameraControlBlock();
        addBlockToContainer(R.id.photo_camera_control_container, controlPanel);
    }

    public final void setupViewfinder() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PhotoCameraAbility.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10835138)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10835138);
            return;
        }
        viewfinder = new ViewfinderCameraBlock();
        // The 3:4 ratio set here matches the container height computed below; change both
        // together.
        viewfinder.setAspectRatio(3, 4);
        FrameLayout viewfinderBox = (FrameLayout) findViewById(R.id.photo_camera_viewfinder_container);
        // Height for a 3:4 preview spanning the screen width
        ViewUtils.setLayoutSize(viewfinderBox, Integer.MIN_VALUE, DisplayUtils.getScreenWidth(getContext()) * 4 / 3);
        addBlockToView(viewfinderBox, viewfinder);
    }

    @Override
    public void onAbilityResume() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PhotoCameraAbility.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9480428)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9480428);
            return;
        }
        resumeAbility();
    }

    @Override
    public String getPermissionRationale(String permission) {
        Object[] os = {permission};
        ChangeQuickRedirect changeQuickRedirect = PhotoCameraAbility.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8402257)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8402257);
        }
        // Fills the permission name into the take-photo rationale string resource.
        return getResources().getString(R.string.wm_ugc_media_permission_request_rationale_for_take_photo, permission);
    }

    @Override
    public void onImageAdded(ImageData imageData) {
        Object[] os = {imageData};
        ChangeQuickRedirect changeQuickRedirect = PhotoCameraAbility.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8994199)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8994199);
            return;
        }
        // Preparation runs before delivery, so each added image is handled against freshly
        // prepared state.
        prepareImageHandling();
        handleImageData(imageData);
    }

    @Override
    public void onIndexChanged(int index) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        Object[] os = {inflater, container};
        ChangeQuickRedirect changeQuickRedirect = PhotoCameraAbility.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10317416)) {
            return (View) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10317416);
        }
        // attachToRoot is false, so the returned view is not added to container here; the
        // container only supplies layout parameters.
        return inflater.inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.wm_ugc_media_ability_camera_photo_block),
                container, false);
    }

    @Override
    public void onClear() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PhotoCameraAbility.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9494874)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9494874);
            return;
        }
        performClear();
    }

    public final void handleImageData(ImageData imageData) {
        Object[] os = {imageData};
        ChangeQuickRedirect changeQuickRedirect = PhotoCameraAbility.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8867529)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8867529);
            return;
        }
        // Passes the image unchanged to the base-class deliverImage.
        deliverImage(imageData);
    }
}
