/*
 * Hosts the add-account screen: an activity with no title bar whose common layout holds an
 * AddAccountFragment in R.id.container.
 */
package com.meituan.epassport.manage.addaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportAddAccountActivity extends android.support.v7.app.AppCompatActivity {
    static {
        PaladinFacade.recordId(-9009889870861490291L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4544594)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4544594);
            return;
        }
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView
        // installs the content.
        supportRequestWindowFeature(1);
        setContentView(PaladinFacade.recordResult(R.layout.epassport_activity_common_layout));
        // Puts a fresh fragment into R.id.container on first creation only; a recreated activity
        // keeps the fragment the manager restored.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, at the cost that the transaction may not be kept.
            getSupportFragmentManager().beginTransaction().add(R.id.container, AddAccountFragment.newInstance()).commitAllowingStateLoss();
        }
    }
}
