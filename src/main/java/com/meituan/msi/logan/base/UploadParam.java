/*
 * Request body for the logan upload API: a business id and a date, both marked required; the code
 * does not check the date's format.
 */
package com.meituan.msi.logan.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 上传
 */
@MsiSupport
public class UploadParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5993571458555930075L);
    }
    /**
     * 业务id
     */
    @MsiParamChecker(required = true)
    public String bizId;
    /**
     * 日期
     */
    @MsiParamChecker(required = true)
    public String date;
}
