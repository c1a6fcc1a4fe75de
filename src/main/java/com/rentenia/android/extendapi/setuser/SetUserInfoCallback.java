/*
 * Listener contract through which KlSetUserInfo forwards each incoming user parameter, possibly
 * null.
 */
package com.rentenia.android.extendapi.setuser;

import com.meituan.msi.api.extension.kl.user.SetUserInfoParam;

public interface SetUserInfoCallback {
    void onUserInfoSet(SetUserInfoParam param);
}
