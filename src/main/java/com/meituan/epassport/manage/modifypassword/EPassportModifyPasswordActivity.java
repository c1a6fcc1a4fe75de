/*
 * Hosts the password-change screen: it uses a shared layout that has a container and fills that
 * container with a new ModifyPasswordFragment, which does all the form and request work.
 */
package com.meituan.epassport.manage.modifypassword;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportModifyPasswordActivity extends android.support.v7.app.AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6724380058578884323L);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a patch for this method, the patch runs instead and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14865840)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14865840);
            return;
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(1);
        setContentView(PaladinFacade.recordResult(R.layout.epassport_activity_common_layout));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ModifyPasswordFragment.newInstance())
                .commit();
    }
}
