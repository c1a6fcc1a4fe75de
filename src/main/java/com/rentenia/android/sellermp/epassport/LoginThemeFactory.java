/*
 * Builds the ePassport login screen theme: mobile account login, the app's blue for the theme and
 * privacy links, custom button backgrounds, and a privacy agreement action on each side. Both
 * actions carry the same label and share one static click listener. That listener opens the
 * agreement web page and reports the click.
 */
package com.rentenia.android.sellermp.epassport;

import android.view.View;

import com.rentenia.android.sellermp.R;
import com.rentenia.android.sellermp.utils.ClickTracker;
import com.rentenia.android.sellermp.utils.Navigator;
import com.meituan.epassport.base.theme.LoginMode;
import com.meituan.epassport.base.theme.ThemeConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginThemeFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The field is public and not final, and getLoginTheme reads it each time it builds a theme.
     * Replacing the field before a build changes what both the left and right actions do.
     */
    public static View.OnClickListener privacyClickListener;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6607742334785623995L);
        privacyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openWebPage("https://page.example/html/1708574422245_7d48c3/index.html");
                ClickTracker.reportClick(view, "", "");
            }
        };
    }

    public static ThemeConfig getLoginTheme() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Each call builds a new ThemeConfig from the application context. The theme color, the
        // privacy link color and the alternate privacy link color all resolve to
        // R.color.default_blue.
        return PatchProxy.isSupport(objArr, null, redirect, 15759206) ? (ThemeConfig) PatchProxy.accessDispatch(objArr, null, redirect, 15759206) : new ThemeConfig.ThemeConfigBuilder(com.meituan.android.singleton.AppContextHolder.getContext()).setLoginMode(LoginMode.MOBILE_ACCOUNT).addLeftAction("示例合作商用户隐私协议", privacyClickListener).setThemeColor(com.meituan.android.singleton.AppContextHolder.getContext().getResources().getColor(R.color.default_blue)).setPrivacyLinkColor(com.meituan.android.singleton.AppContextHolder.getContext().getResources().getColor(R.color.default_blue)).addRightAction("示例合作商用户隐私协议", privacyClickListener).setAlternatePrivacyLinkColor(com.meituan.android.singleton.AppContextHolder.getContext().getResources().getColor(R.color.default_blue)).setDefaultButtonBg(R.drawable.custom_login_button).setPrivacyButtonBg(R.drawable.custom_login_remeber_checkbox).build();
    }
}
