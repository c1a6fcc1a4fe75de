/*
 * Describes an error by a numeric code and a severity level from 1 to 4.
 */
package com.meituan.msi.api;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IError {
    @ErrLevel
    int getLevel();

    int getCode();

    /**
     * With SOURCE retention the IntDef check exists only at build time, so getLevel can still
     * return any int at runtime.
     */
    @IntDef({ErrLevel.IGNORABLE, ErrLevel.GENERAL, ErrLevel.SERIOUS, ErrLevel.FATAL})
    @Retention(RetentionPolicy.SOURCE)
    @interface ErrLevel {
        /**
         * 忽略级别的异常，一般会静默或重试
         */
        int IGNORABLE = 1;
        /**
         * 开发时程序小问题
         */
        int GENERAL = 2;
        /**
         * 开发时的不可避免的异常
         */
        int SERIOUS = 3;
        /**
         * 封禁级别的异常，
         */
        int FATAL = 4;
    }
}
