/*
 * Base for every page ability, fixing the start-up order. onIntentReceived applies the immersive
 * flag and calls readIntentData; onViewCreated calls initViews and then requests getPermissions().
 * onAbilityReady, where subclasses build their blocks, runs only when every permission is granted.
 * A resume that arrives while the request is pending is held and replayed right after
 * onAbilityReady, so blocks never resume before they exist. Shared helpers cover capture dialogs,
 * opening the image preview page and finishing with an OK result.
 */
package com.sankuai.waimai.ugc.creator.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.framework.Ability;
import com.sankuai.waimai.ugc.creator.handler.ImageSelectHandler;
import com.sankuai.waimai.ugc.creator.utils.ActivityUtils;
import com.sankuai.waimai.ugc.creator.utils.MediaUtils;
import com.sankuai.waimai.ugc.creator.utils.PermissionUtils;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;

import java.util.List;

/**
 * A whole creator page: reads its intent, goes full screen when immersive, shows its blocks once
 * its view exists and releases them when the page goes away.
 */
public abstract class BaseAbility extends CreatorBaseComponent {
    /**
     * Filled only by initBlocks; null until then.
     */
    @Nullable public String[] blockTags;

    public BaseAbility() {
        super();
    }

    public BaseAbility(Fragment hostFragment) {
        super(hostFragment);
    }

    /** Tags the page by its block name. */
    public void initBlocks() {
        blockTags = new String[]{getBlockName()};
    }

    public String getBlockName() {
        return getName();
    }

    @Nullable
    public String[] getBlockTags() {
        return blockTags;
    }

    public boolean isImmersive() {
        return false;
    }

    @Override
    public void onIntentReceived(@Nullable Intent intent) {
        super.onIntentReceived(intent);
        Activity activity = getActivity();
        // The translucent status bar is set before readIntentData runs; an unattached ability has
        // no activity and skips it.
        if (isImmersive() && activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        readIntentData(intent);
    }

    public void readIntentData(@Nullable Intent intent) {
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // initViews and the permission request wait for a view, because onAbilityReady looks views
        // up by id.
        onBlockShow();
    }

    public void onBlockShow() {
        initBlocksOnShow();
    }

    public void initBlocksOnShow() {
        // When reached from onViewCreated, getView() already returns the created view.
        initViews(getView());
        requestAbilityPermissions();
    }

    public void initViews(@NonNull View view) {
    }

    /** Preview pages: the action bar first, then the media. */
    public void showPreview() {
        addActionBarBlock();
        showImageData();
    }

    public void addActionBarBlock() {
    }

    public void showImageData() {
    }

    /*================================ 权限与就绪 ======================*/
    /** What camera pages ask for before their blocks are built. */
    public String[] requiredPermissions = {"Camera"};

    /** True while the page waits for the permission answer; its blocks are not resumed meanwhile. */
    public boolean permissionPending;
    /** A resume came while waiting; it is passed on once the page is ready. */
    public boolean resumeDeferred;

    public String[] getPermissions() {
        return new String[0];
    }

    /** Asks for getPermissions(); once all are granted the page builds its blocks in onAbilityReady. */
    public final void requestAbilityPermissions() {
        String[] permissions = getPermissions();
        Activity activity = getActivity();
        // With nothing to ask or no activity, the page becomes ready at once, synchronously inside
        // onViewCreated.
        if (permissions == null || permissions.length == 0 || activity == null) {
            onPermissionsGranted();
            return;
        }
        // Set before asking, so a resume during the request is deferred instead of resuming blocks
        // that do not exist yet.
        permissionPending = true;
        PermissionUtils.requestPermissions(activity, session != null ? session.getPermissionToken() : "",
                permissions, new PermissionUtils.PermissionsCallback() {
                    @Override
                    public void onGranted(List<String> grantedPermissions) {
                        onPermissionsGranted();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        onPermissionsRefused(deniedPermissions);
                    }

                    @Override
                    public void onPartiallyGranted(List<String> grantedPermissions, List<String> deniedPermissions) {
                        onPermissionsRefused(deniedPermissions);
                    }

                    @Override
                    public void onFailed(List<String> failedPermissions) {
                        onPermissionsRefused(failedPermissions);
                    }
                });
    }

    public final void onPermissionsGranted() {
        // Cleared before onAbilityReady so later resumes go straight through.
        permissionPending = false;
        onAbilityReady();
        // If onResume came while the request was pending, the blocks built just above are resumed
        // exactly once here.
        if (resumeDeferred) {
            resumeDeferred = false;
            onAbilityResume();
        }
    }

    /** The page stays without its blocks and tells why. */
    public final void onPermissionsRefused(List<String> permissions) {
        // Clearing the flag lets later resumes go straight to onAbilityResume even though no
        // blocks were built. Subclasses supply the message text through getPermissionRationale.
        permissionPending = false;
        showToast(getPermissionRationale(MediaUtils.describePermissions(permissions)));
    }

    public void onAbilityReady() {
    }

    public String getPermissionRationale(String permission) {
        return "";
    }

    @Override
    public void onResume() {
        // super.onResume is not called here; it runs only through resumeAbility, which is what
        // lets a resume be held back.
        if (permissionPending) {
            resumeDeferred = true;
        } else {
            onAbilityResume();
        }
    }

    public void onAbilityResume() {
        resumeAbility();
    }

    /** Resumes the page's blocks. */
    public final void resumeAbility() {
        // Calls CreatorBaseComponent's onResume directly; calling this class's onResume would loop
        // back through onAbilityResume into here.
        super.onResume();
    }

    public final void addBlockToContainer(int containerId, Ability block) {
        addBlock(containerId, block);
    }

    /*================================ 拍照结果 ======================*/
    /** A capture has started: a progress dialog covers the page until its image arrives. */
    public final void performClear() {
        // Pairs with prepareImageHandling, which dismisses the dialog when the image is ready.
        showDialog();
    }

    public final void prepareImageHandling() {
        dismissDialog();
    }

    /** Opens the image preview page with the captured image. */
    public final void deliverImage(ImageData imageData) {
        Bundle params = new Bundle();
        params.putParcelable("input_media_data", imageData);
        // The result returns under REQUEST_CODE_PREVIEW (1001), distinct from the capture page's
        // 1003 and the clip page's 1004.
        RouterUtils.openPageForResult(getActivity(), "IMAGE_PREVIEW_PAGE", params, REQUEST_CODE_PREVIEW);
    }

    public static final int REQUEST_CODE_PREVIEW = 1001;

    /** Ends the page with an OK result carrying the data, back to the page that opened it. */
    public final void finishWithResult(Intent data) {
        Activity activity = getActivity();
        // If the activity is gone or invalid, nothing happens and the result is dropped.
        if (ActivityUtils.isActivityValid(activity)) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    /** Hands the images shown to the blocks that take a selection. */
    public void showImages(List<ImageData> images) {
        // Dispatched through getAbility(ImageSelectHandler.class), the same route the pages use
        // for LifecycleHandler and EditHandler.
        getAbility(ImageSelectHandler.class).onImagesSelected(images);
    }

}
