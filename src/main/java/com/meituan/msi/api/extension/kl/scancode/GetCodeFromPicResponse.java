/*
 * Result of decoding an image: a nested Result holds the decoded text and an integer format code,
 * with the values set by the implementation.
 */
package com.meituan.msi.api.extension.kl.scancode;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetCodeFromPicResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Result result;

    static {
        PaladinFacade.recordId(1878612508455969993L);
    }

    /**
     * Kept as a separate nested object, so the decoded text and format arrive grouped under
     * result.
     */
    @MsiSupport
    public static class Result {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 解析结果
         */
        public String text;
        /**
         * 结果格式
         */
        public int format;
    }
}
