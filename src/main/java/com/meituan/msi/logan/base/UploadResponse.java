/*
 * Result of the logan upload API, holding one int status that the handler fills in; it stays 0
 * until set.
 */
package com.meituan.msi.logan.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 上传的返回
 */
@MsiSupport
public class UploadResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6900843570025301395L);
    }
    /**
     * 状态
     */
    public int status;
}
