/*
 * Supplies the pages of a login ViewPager. Depending on the configured login type, it creates a
 * captcha (mobile) page, a password (account) page, or both, each with a matching tab title.
 * Requests from the pages are relayed through listeners stored on the adapter, so a host can set
 * or replace them after construction and still receive calls. fragments and tabTitles are filled
 * together in the constructor and stay index-aligned.
 */
package com.meituan.epassport.base.login;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录Pager Adapter
 */
public class LoginPagerAdapter extends FragmentPagerAdapter {
    /**
     * Pages in tab order; getItem and getCount read this list, so its size is the tab count.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Title for the page at the same index in fragments.
     */
    public List<String> tabTitles = new ArrayList<>();

    /**
     * Both flags and source are only forwarded to the account page's factory.
     */
    public boolean mobileEnabled;
    public boolean accountEnabled;

    /**
     * Either listener may stay null; the relays then drop the request without any error.
     */
    public AccountLoginListener accountListener;
    public MobileLoginListener loginListener;
    public String source;

    public LoginPagerAdapter(FragmentManager fm, boolean mobileEnabled, boolean accountEnabled, String source) {
        super(fm);
        this.mobileEnabled = mobileEnabled;
        this.accountEnabled = accountEnabled;
        this.source = source;

        // Tab order follows the config: MOBILE gives one captcha tab, ACCOUNT one password tab,
        // and MOBILE_ACCOUNT captcha then password. Titles use translation keys with a string
        // resource as the fallback.
        switch (ThemeHolder.config.getLoginType()) {
            case MOBILE:
                fragments.add(createMobileFragment());
                tabTitles.add(I18nUtils.translate("ep_sdk_verification_code_login",
                        PhoneStringUtils.getString(R.string.epassport_login_use_captcha)));
                break;
            case ACCOUNT:
                fragments.add(createAccountFragment());
                tabTitles.add(I18nUtils.translate("ep_sdk_password_login",
                        PhoneStringUtils.getString(R.string.epassport_login_use_password)));
                break;
            case MOBILE_ACCOUNT:
                fragments.add(createMobileFragment());
                tabTitles.add(I18nUtils.translate("ep_sdk_verification_code_login",
                        PhoneStringUtils.getString(R.string.epassport_login_use_captcha)));

                fragments.add(createAccountFragment());
                tabTitles.add(I18nUtils.translate("ep_sdk_password_login",
                        PhoneStringUtils.getString(R.string.epassport_login_use_password)));
                break;
            // Any other login type yields password first, then captcha, which is the reverse of
            // MOBILE_ACCOUNT.
            default:
                fragments.add(createAccountFragment());
                tabTitles.add(I18nUtils.translate("ep_sdk_password_login",
                        PhoneStringUtils.getString(R.string.epassport_login_use_password)));

                fragments.add(createMobileFragment());
                tabTitles.add(I18nUtils.translate("ep_sdk_verification_code_login",
                        PhoneStringUtils.getString(R.string.epassport_login_use_captcha)));
                break;
        }
    }

    /**
     * Target of the account page's listener; the null check lets the page submit before
     * setAccountListener has run.
     */
    private void notifyAccountLogin(String account, String password, boolean autoLogin, int INTER_CODE) {
        if (accountListener != null) {
            accountListener.onAccountLogin(account, password, autoLogin, INTER_CODE);
        }
    }

    public AccountLoginFragment2 createAccountFragment() {
        AccountLoginFragment2 loginFragment = AccountLoginFragment2.newInstance(
                mobileEnabled, accountEnabled, source);
        // The method reference is bound to this adapter, so the page reaches whichever
        // accountListener is current at the time of the request.
        loginFragment.setLoginListener(this::notifyAccountLogin);
        return loginFragment;
    }

    @NonNull
    public MobileLoginFragment createMobileFragment() {
        MobileLoginFragment loginFragment = MobileLoginFragment.newInstance();
        // The wrapper reads loginListener on each call instead of capturing it, so calling
        // setLoginListener after the fragments were created still takes effect.
        loginFragment.setLoginListener(new MobileLoginListener() {
            @Override
            public void sendSmsCode(int interCode, String mobile) {
                if (loginListener != null) {
                    loginListener.sendSmsCode(interCode, mobile);
                }
            }

            @Override
            public void sendVoiceCode(int interCode, String mobile) {
                if (loginListener != null) {
                    loginListener.sendVoiceCode(interCode, mobile);
                }
            }

            @Override
            public void login(int interCode, String mobile, String captcha, String sceneType) {
                if (loginListener != null) {
                    loginListener.login(interCode, mobile, captcha, sceneType);
                }
            }
        });
        return loginFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions get an empty title instead of an exception; for example, with one
        // tab, position 1 returns "".
        if (tabTitles.size() <= position) {
            return "";
        }
        return tabTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // No bounds check here; position is expected to be below getCount().
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns the live list held by the adapter, not a copy.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setAccountListener(AccountLoginListener accountListener) {
        this.accountListener = accountListener;
    }

    public void setLoginListener(MobileLoginListener loginListener) {
        this.loginListener = loginListener;
    }
}
