package com.rentenia.android.sellermp.epassport;

import android.view.View;

import com.rentenia.android.sellermp.R;
import com.rentenia.android.sellermp.utils.ClickTracker;
import com.rentenia.android.sellermp.utils.Navigator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginThemeFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static View.OnClickListener privacyClickListener;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6607742334785623995L);
        privacyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openUrl("https://page.example/html/1708574422245_7d48c3/index.html");
                ClickTracker.reportClick(view, "", "");
            }
        };
    }

    public static com.meituan.epassport.base.theme.b_2 getLoginTheme() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, redirect, 15759206) ? (com.meituan.epassport.base.theme.b_2) PatchProxy.accessDispatch(objArr, null, redirect, 15759206) : new com.meituan.epassport.base.theme.b_2.a_2(com.meituan.android.singleton.AppContextHolder.getContext()).E(com.meituan.epassport.base.theme.c_2.MOBILE_ACCOUNT).y("示例合作商用户隐私协议", privacyClickListener).D(com.meituan.android.singleton.AppContextHolder.getContext().getResources().getColor(R.color.default_blue)).F(com.meituan.android.singleton.AppContextHolder.getContext().getResources().getColor(R.color.default_blue)).z("示例合作商用户隐私协议", privacyClickListener).G(com.meituan.android.singleton.AppContextHolder.getContext().getResources().getColor(R.color.default_blue)).B(R.drawable.custom_login_button).C(R.drawable.custom_login_remeber_checkbox).A();
    }
}
