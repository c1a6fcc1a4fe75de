package com.meituan.msc.modules.update;

import com.meituan.android.mercury.msc.adaptor.core.MSCError;

/**
 * 统一定义更新过程中的各类错误
 */
public final class UpdateErrors {

    /**
     * 获取 MERCURY 异常中的错误码
     *
     * @param error 异常
     * @return 返回错误码，若异常不是 MSCError 类型，则返回 {@code -1}
     */
    public static int getErrorCode(Exception error) {
        if (error instanceof MSCError) {
            // Only MSCError carries a code; any other exception, including null, falls through to
            // -1.
            return ((MSCError) error).getErrorCode();
        }
        return -1;
    }

    /**
     * 获取异常的错误信息
     *
     * @param error 异常
     * @return 返回异常错误信息，异常为 null 时返回空字符串
     */
    public static String getErrorMessage(Exception error) {
        // A non-null exception may still have a null message, so callers can receive null.
        return error == null ? "" : error.getMessage();
    }

}
