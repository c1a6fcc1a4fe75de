/*
 * Extends ActivityHost with goBack, the navigation callback FaceVerificationFragment implements.
 */
package com.meituan.epassport.manage.customerv2.verification.face;

import com.meituan.epassport.base.ui.ActivityHost;

public interface FaceVerificationNavigator extends ActivityHost {
    void goBack();
}
