/*
 * Support-library twin of PictureSelf, built on a FragmentActivity and GetResultV4. It starts this
 * app's media picker for a result from the fragment returned by getFragment(), so the picker's
 * answer comes back to that fragment with the caller's request code. newFragment supplies a
 * PictureSelfFragmentV4 for the base class. Each method checks the patch hook first and skips its
 * own body when a patch handles the call.
 */
package com.sankuai.titans.widget.picture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.result.v4.GetResultV4;

/**
 * 定义 getPicture
 */
public class PictureSelfV4 extends GetResultV4<PictureSelfFragmentV4> {
    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2435309098956871344L);
    }

    public PictureSelfV4(FragmentActivity activity) {
        super(activity);
        Object[] args = {activity};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9650575)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9650575);
        }
    }

    public void getPicture(int requestCode, Bundle bundle) {
        Object[] args = {Integer.valueOf(requestCode), bundle};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12076211)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12076211);
            return;
        }
        // This builds the same intent as PictureSelf. The action is combined with setPackage on
        // this app's package so that only the app's own components can resolve it. The caller's
        // bundle is copied in whole as extras.
        Intent intent = new Intent();
        intent.setPackage(mActivity.getPackageName());
        intent.setAction("com.sankuai.titans.widget.mediapicker");
        intent.putExtras(bundle);
        getFragment().startActivityForResult(intent, requestCode);
    }

    @Override
    public PictureSelfFragmentV4 newFragment() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7053082)) {
            return (PictureSelfFragmentV4) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7053082);
        }
        return new PictureSelfFragmentV4();
    }
}
