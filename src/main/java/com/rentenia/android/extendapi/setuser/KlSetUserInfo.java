/*
 * Receives a set-user-info call, writes the user id as text and the user name into the shared
 * "user" service, forwards the parameter to an optional static listener, then reports success.
 */
package com.rentenia.android.extendapi.setuser;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.api.extension.kl.user.IUser;
import com.meituan.msi.api.extension.kl.user.SetUserInfoParam;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.ApiContext;

public class KlSetUserInfo extends IUser {

    static {
        PaladinFacade.recordId(1889334343197799106L);
    }

    public static SetUserInfoCallback userCallback;

    @Override
    public void doSetUserInfo(ApiContext apiContext, SetUserInfoParam setUserInfoParam, ApiCallback2<EmptyResponse> apiCallback2) {
        if (setUserInfoParam != null) {
            // The id goes through String.valueOf, so readers of "userId" get a string whatever the
            // id field's type is.
            TalmeTiaProxy.INSTANCE.getService("user").put("userId", String.valueOf(setUserInfoParam.userId));
            TalmeTiaProxy.INSTANCE.getService("user").put("userName", setUserInfoParam.userName);
        }
        if (userCallback != null) {
            userCallback.onUserInfoSet(setUserInfoParam);
        }
        apiCallback2.onSuccess(EmptyResponse.INSTANCE);
    }

}
