/*
 * Screen contract: supplies a code, hides progress, then receives a uuid and code.
 */
package com.meituan.epassport.base.thirdparty.loginbywx;

import com.meituan.epassport.base.BaseView;

public interface LoginByWxView extends BaseView {

    String getWxCode();
    void dismissProgress();
    void onWxLoginResult(String uuid, String code);

}
