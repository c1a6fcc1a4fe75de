/*
 * Pairs a numeric error code with its message so a monitoring error can be kept and read later
 * through public fields.
 */
package com.sankuai.android.share.monitor;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;

/**
 * 错误信息暂存
 */
@Keep
public class MonitorErrorMsg {

    static {
        PaladinFacade.recordId(-3538813528837571135L);
    }

    public int code;
    public String message;

    public MonitorErrorMsg(int code, String message) {
        this.code = code;
        this.message = message;
    }

}
