/*
 * Subclasses the ePassport login activity to reset the statistics page name on every resume and to
 * log visibility changes. Both overrides defer to a hot patch when PatchProxy reports one.
 */
package com.rentenia.android.sellermp.epassport;

import com.rentenia.android.logger.KLLogger;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.epassport.base.login.EPassportLoginActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SellerAppEpassportLoginActivity extends EPassportLoginActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-446236943938371141L);
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13796243)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 13796243);
            return;
        }
        // The page name for this activity's page-info key is reset before the base activity runs
        // its own resume steps.
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), "");
        super.onResume();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The boolean is passed to the patch as a Byte, 1 for visible and 0 for hidden.
        Object[] objArr = {new Byte(visible ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 14141730)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 14141730);
        } else {
            // The superclass method is not called here, so without a patch the only effect is this
            // debug log of the flag.
            KLLogger.getInstance().debug("", visible);
        }
    }
}
