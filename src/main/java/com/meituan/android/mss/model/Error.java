/*
 * Carries the error details a server returns (code, message, resource, request id and host id) as
 * public fields, and toString flattens them into one line.
 */
package com.meituan.android.mss.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep// 在服务器有相关错误信息返回时的类
public class Error {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4147510407361551288L);
    }public String code;
    public String message;
    public String resource;
    public String requestId;
    public String hostId;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12154156)) {return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12154156);

        }
        // String concatenation prints any unset field as null, so the result always contains all
        // five labels; hostId is labelled HostId.
        return "code = " + code +
               " message = " + message +
               " resource = " + resource +
               " requestId = " + requestId +
               " HostId = " + hostId;
    }
}
