/*
 * Reports whether the device supports picture-in-picture and whether the current activity is in
 * that mode, returning both flags through the context. Support requires API level 26 (O) and the
 * system feature, and is false otherwise. When support is false, success returns at once with both
 * flags false, without needing an activity. When support is true, a missing activity fails the
 * call; otherwise the activity's current mode sets isPipActive.
 */
package com.meituan.msi.api.pip;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.MsiEnvironment;

public class PipApi implements IMsiApi {

    @MsiApiMethod(name = "getPipInfo", response = PipInfoResponse.class)
    public void getPipInfo(MsiContext context) {
        PipInfoResponse resp = new PipInfoResponse();
        Context applicationContext = MsiEnvironment.getContext();
        resp.supportPip = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            resp.supportPip = applicationContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        }
        resp.isPipActive = false;
        // Returning here keeps unsupported devices from ever reaching the activity lookup and its
        // error.
        if (!resp.supportPip) {
            context.onSuccess(resp);
            return;
        }
        Activity activity = context.getActivity();
        if (activity == null) {
            context.onError("\u65e0\u6cd5\u83b7\u53d6\u5f53\u524dActivity", ApiErrors.fromCode(58999));
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            resp.isPipActive = activity.isInPictureInPictureMode();
        }
        context.onSuccess(resp);
    }

}
