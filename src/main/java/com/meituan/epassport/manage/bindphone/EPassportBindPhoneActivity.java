/*
 * Hosts the bind-phone flow in a title-less activity. It picks a rebind screen or a bind screen
 * from the launching intent and places it in the shared container layout.
 */
package com.meituan.epassport.manage.bindphone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportBindPhoneActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7646987326794717551L);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ChangeQuickRedirect changeQuickRedirect = EPassportBindPhoneActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,5825907))
        {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,5825907);
            return;
        }
        super.onCreate(savedInstanceState);
        // The extra defaults to false, so an intent without it opens BindPhoneFragment.
        boolean currentAccountAlreadyBinded =
                getIntent().getBooleanExtra("current_account_already_binded", false);
        BaseFragment fragment =
                currentAccountAlreadyBinded ? RebindPhoneFragment.newInstance() : BindPhoneFragment.newInstance();
        // A window feature must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(PaladinFacade.recordResult(R.layout.epassport_activity_common_layout));
        // commit schedules the transaction rather than running it immediately, so the fragment
        // attaches to R.id.container after onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .commit();
    }
}
