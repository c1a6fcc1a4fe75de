/*
 * Lets other modules show and hide the one-key operator login dialog and read the masked security
 * phone. Showing creates an OperatorLoginDialogFragment, copies selected entries of the caller's
 * params into its arguments, caches any passed phone number, and shows it under a fixed fragment
 * tag. Hiding looks the fragment up again by that same tag. Both show and hide swallow any
 * exception into a debug log.
 */
package com.meituan.passport.onekeylogin.moduleinterface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.api.OperatorLoginDialogProvider;
import com.meituan.passport.onekeylogin.dialog.OneKeyPhoneCache;
import com.meituan.passport.onekeylogin.dialog.OperatorLoginDialogFragment;
import com.meituan.passport.onekeylogin.OperatorManager;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.utils.ConfigUtils;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.LogUtils3;

import java.util.Map;

public class OperatorLoginDialogProviderImpl implements OperatorLoginDialogProvider {
    static {
        PaladinFacade.recordId(441855127832297771L);
    }
    @Override
    public String getChinaMobileSecurityPhone() {
        // When the operator flow is unsupported the result is an empty string, never null.
        if (OperatorManager.INSTANCE.isSupported()) {
            return OperatorManager.INSTANCE.getSecurityPhone();
        }
        return "";
    }

    @Override
    public void hideOperatorLoginDialog(FragmentActivity activity) {
        try {
            if (activity != null) {
                // The tag must match the one passed to show in showOperatorLoginDialog, or the
                // lookup returns nothing and the method does nothing.
                Fragment sheetDialogFragment = activity.getSupportFragmentManager().findFragmentByTag("OperatorLoginDialogFragment");
                // Only a visible fragment of the expected type that has a helper is hidden. The
                // helper's hide is used rather than dismissing the fragment directly.
                if (sheetDialogFragment instanceof OperatorLoginDialogFragment && sheetDialogFragment.isVisible() && ((OperatorLoginDialogFragment) sheetDialogFragment).getOperatorHelper() != null) {
                    ((OperatorLoginDialogFragment) sheetDialogFragment).getOperatorHelper().hide();
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so the caller never sees a failure.
            LogUtils2.d(e);
        }
    }

    @Override
    public void showOperatorLoginDialog(FragmentActivity activity, Map<String, String> params) {
        try {
            if (activity != null) {
                OperatorLoginDialogFragment operatorLoginDialogFragment = new OperatorLoginDialogFragment();
                // When ConfigUtils.isEmpty reports the map empty, the dialog is shown with no
                // arguments and no phone is cached.
                if (!ConfigUtils.isEmpty(params)) {
                    Bundle args = new Bundle();
                    String cid = params.get("cate_page");
                    String type = params.get("type");
                    String simPhoneNumber = params.get("phone_no");
                    String operatorType = params.get("operatorType");
                    // A missing or empty phone_no leaves earlier cached values as they were. A
                    // non-empty one is stored both in OneKeyPhoneCache and through
                    // saveSimMaskMobile before the dialog is shown.
                    if(!TextUtils.isEmpty(simPhoneNumber)) {
                        OneKeyPhoneCache.INSTANCE.setPhoneNumber(simPhoneNumber);
                        OperatorLoginUtil.getInstance(activity).saveSimMaskMobile(simPhoneNumber);
                    }
                    // Absent keys are stored as null bundle values. The phone number is not put in
                    // the arguments and reaches the dialog only through the caches above.
                    args.putString("cate_page", cid);
                    args.putString("type", type);
                    args.putString("operatorType", operatorType);
                    operatorLoginDialogFragment.setArguments(args);
                    LogUtils3.log("OperatorLoginDialogProviderImpl.showOperatorLoginDialog", "cid = " + cid, "type = " + type);
                }
                // This is the tag that hideOperatorLoginDialog searches for.
                operatorLoginDialogFragment.show(activity.getSupportFragmentManager(), "OperatorLoginDialogFragment");
            }
        } catch (Exception e) {
            LogUtils2.d(e);
        }
    }
}
