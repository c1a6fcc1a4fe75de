package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.BaseView;

public interface ForgotPasswordView extends BaseView{

    /**
     * callbackType and nextType steer what happens next; mobile goes with them.
     */
    void onForgotPasswordResult(int callbackType, String nextType, String mobile);
}
