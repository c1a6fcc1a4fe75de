/*
 * Two boolean account checks, one keyed by an app sign, one comparing account fields against an
 * input string.
 */
package com.meituan.ssologin.view.api;

public interface AccountCheckView {
    boolean isAccountValid(String appSign);
    boolean checkAccountInfo(String misMobileEmail, String mUserMobilePrefix, String mUserMobileNumStr, String input);
}
