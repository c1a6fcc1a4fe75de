/*
 * Request bean for placing a call: the number string plus the privacy part that governs how the
 * number is handled.
 */
package com.meituan.msi.api.phonecall;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

/** Number to call; _mt.dealSpecialTel keeps special characters of the number. */
@MsiSupport
public class PhoneCallParam {
    public String phoneNumber;
    public MtPrivacyParam _mt;
}
