package com.meituan.msi.api.phonecall;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.msi.annotations.MsiParamChecker;

/** Number to call; _mt.dealSpecialTel keeps special characters of the number. */
@MsiSupport
public class PhoneCallParam {
    @MsiParamChecker(required = true)
    public String phoneNumber;
    public MtPrivacyParam _mt;
}
