/*
 * Checked exception for a conversion that fails, carrying either a message or the underlying
 * cause.
 */
package com.meituan.android.turbo.exceptions;

/**
 * 转换错误：类型无法创建或JSON内容与类型不符
 */
public class ConversionException extends Exception {

    public ConversionException(String message) {
        super(message);
    }

    public ConversionException(Throwable cause) {
        super(cause);
    }
}
