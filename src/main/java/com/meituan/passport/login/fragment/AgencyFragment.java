/*
 * A passport fragment that only supplies a layout: initData and initViews are empty, so it adds no
 * data loading or view binding of its own. getLayoutId returns the layout resource after passing
 * it through PaladinFacade.recordResult.
 */
package com.meituan.passport.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.BasePassportFragment;
import com.meituan.robust.ChangeQuickRedirect;

public class AgencyFragment extends BasePassportFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1333697040932303885L);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initViews(View view, Bundle bundle) {
    }

    @Override
    public int getLayoutId() {
        return PaladinFacade.recordResult(R.layout.passport_fragment_agency);
    }
}
