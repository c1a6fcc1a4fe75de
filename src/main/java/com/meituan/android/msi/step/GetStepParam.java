/*
 * Request for getUserStepCount; StepApi reads the scene token from _mt and uses an empty token
 * when _mt is null.
 */
package com.meituan.android.msi.step;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetStepParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MtPrivacyParam _mt;
}
