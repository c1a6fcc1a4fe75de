/*
 * Handles the SDK's error reports, but only one case has any effect. If the report comes from
 * MTBizPayCommonActivity and the throwable's message contains StartActivity Error, the attached
 * bundle is passed to BizPayHandleUtils.postBundle. Every other report is dropped. One shared
 * instance is created lazily with double-checked locking.
 */
package com.meituan.android.bizpaysdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.meituan.android.bizpaysdk.delegate.PayErrorDelegate;
import com.meituan.android.bizpaysdk.ui.MTBizPayCommonActivity;
import com.meituan.android.paladin.PaladinFacade;

public final class PayErrorHandler implements PayErrorDelegate {

    static {
        PaladinFacade.recordId(-8676990987860381512L);
    }

    public static PayErrorHandler instance;

    public static PayErrorHandler getInstance() {
        if (instance == null) {
            synchronized (PayErrorHandler.class) {
                if (instance == null) {
                    instance = new PayErrorHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReportError(Context context, String msg, Throwable throwable, Bundle data) {
        // The activity is matched by a substring of the class name, so any class whose full name
        // contains the activity's name passes this check.
        if (context == null || !context.getClass().getName().contains(MTBizPayCommonActivity.class.getName())) {
            return;
        }
        if (throwable == null) {
            return;
        }
        if (throwable.getMessage() != null && throwable.getMessage().contains("StartActivity Error")) {
            if (data == null) {
                return;
            }
            BizPayHandleUtils.getInstance().postBundle(data);
            return;
        }
    }


}
