/*
 * Value bean of a page's returned result. The no-argument constructor leaves resultCode at 0 and
 * resultData null; the other constructor sets both.
 */
package com.meituan.msi.api.result;

import com.meituan.msi.annotations.MsiSupport;

/** Result a page hands back to the page that opened it: code (-1 ok, 0 cancelled, else custom) and data. */
@MsiSupport
public class PageResult {
    public int resultCode;
    public String resultData;

    public PageResult() {
    }

    public PageResult(int resultCode, String resultData) {
        this.resultCode = resultCode;
        this.resultData = resultData;
    }
}
