/*
 * Request for starting and stopping step updates; _mt is flagged required, and StepApi reads the
 * scene token from it directly.
 */
package com.meituan.android.msi.step;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class UserStepCountUpdateParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public MtPrivacyParam _mt;
}
