/*
 * Shows the login loading page by returning a passport layout through PaladinFacade.recordResult.
 * Its setup does no view work beyond writing one log entry, and it reads no parameters.
 */
package com.meituan.passport.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.utils.LogUtils3;

/**
 * 登录loading
 */

public class LoginLoadingFragment extends BasePassportFragment {
    static {
        PaladinFacade.recordId(7450735990910170109L);
    }

    public LoginLoadingFragment() {
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The view itself is left untouched; this log call with empty extra fields is all the
        // setup there is.
        LogUtils3.log("LoginLoadingFragment.initViews", "", "");
    }

    @Override
    public int getLayoutId() {
        return PaladinFacade.recordResult(R.layout.passport_fragment_login_loading_page);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
    }
}
