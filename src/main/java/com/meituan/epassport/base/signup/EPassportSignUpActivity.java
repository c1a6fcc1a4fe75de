/*
 * Hosts the merchant sign-up screen. onCreate hides the title bar, inflates a shared layout, and
 * puts a SignUpFragment into its container view.
 */
package com.meituan.epassport.base.signup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportSignUpActivity extends AppCompatActivity {


    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(440514022988699089L);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A supported patch dispatch handles creation entirely and returns before super.onCreate.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14968902)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14968902);
            return;
        }
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(PaladinFacade.recordResult(R.layout.epassport_activity_common_layout));

        // The title is looked up by key, with the Chinese text passed as the fallback.
        SignUpFragment fragment = SignUpFragment.newInstance(I18nUtils.translate("ep_sdk_merchant_registration_process", "商家注册"), "", true);
        // replace removes any fragment already in the container before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

    }
}
