/*
 * Hosts the phone-binding screen in an activity with no title bar. onCreate builds a
 * LoginBindPhoneFragment, gives it a listener, and places it in the common layout's container.
 * Both listener callbacks, bind success and skip, set RESULT_OK and close the activity, and the
 * back key does the same. The caller therefore gets RESULT_OK whether the user binds, skips or
 * backs out.
 */
package com.meituan.epassport.manage.loginbind;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportLoginBindPhoneActivity extends android.support.v7.app.AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1110382103294437048L);
    }

    @Override
    public void onBackPressed() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        // When PatchProxy.isSupport finds a replacement registered for this method, the arguments
        // go to PatchProxy.accessDispatch and the body below is skipped; both methods here open
        // with this guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4205951)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4205951);
            return;
        }
        // setResult runs before super.onBackPressed, which finishes the activity and hands the
        // result set so far to the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7208792)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7208792);
            return;
        }
        super.onCreate(savedInstanceState);
        LoginBindPhoneFragment loginBindPhoneFragment = LoginBindPhoneFragment.newInstance();
        // The listener is set before the fragment is committed, replacing the default
        // LoginBindListener that the fragment's constructor installs.
        loginBindPhoneFragment.setBindListener(new LoginBindListener() {
            @Override
            public boolean onBindSuccess() {
                ToastUtils.showToastSafely(EPassportLoginBindPhoneActivity.this, I18nUtils.translate("ep_sdk_bind_success", PhoneStringUtils.getString(R.string.epassport_phone_bind_success)));
                setResult(RESULT_OK);
                finish();
                // Returning false marks the event as not consumed, so the fragment also runs its
                // own handling after this callback.
                return false;
            }

            @Override
            public boolean onSkipBind() {
                setResult(RESULT_OK);
                finish();
                return false;
            }
        });
        // Feature id 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView
        // adds content to the window.
        this.supportRequestWindowFeature(1);
        setContentView(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.epassport_activity_common_layout));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, loginBindPhoneFragment).commit();

    }
}
