/*
 * Starts this app's media picker screen for a result through a helper fragment. The constructor
 * passes the activity to GetResult, and newFragment supplies the PictureSelfFragment that the base
 * class works with. getPicture sends the picker intent from the fragment returned by
 * getFragment(), so the result comes back to that fragment under the caller's request code. Every
 * method first asks the patch hook, and when a patch takes the call, the method's own body is
 * skipped.
 */
package com.sankuai.titans.widget.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.result.app.GetResult;

/**
 * 定义 getPicture
 */
public class PictureSelf extends GetResult<PictureSelfFragment> {
    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8401034864524565322L);
    }

    public PictureSelf(Activity activity) {
        super(activity);
        Object[] args = {activity};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16696596)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16696596);
        }
    }

    public void getPicture(int requestCode, Bundle bundle) {
        Object[] args = {Integer.valueOf(requestCode), bundle};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13518733)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13518733);
            return;
        }
        // The implicit action is combined with setPackage on the host's own package name, so only
        // components inside this app can receive it. Every key in bundle is copied into the intent
        // as an extra for the picker.
        Intent intent = new Intent();
        intent.setPackage(mActivity.getPackageName());
        intent.setAction("com.sankuai.titans.widget.mediapicker");
        intent.putExtras(bundle);
        getFragment().startActivityForResult(intent, requestCode);
    }

    @Override
    public PictureSelfFragment newFragment() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15566751)) {
            return (PictureSelfFragment) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15566751);
        }
        return new PictureSelfFragment();
    }
}
