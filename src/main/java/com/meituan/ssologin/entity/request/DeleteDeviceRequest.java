/*
 * Holds a token, an int uid and a uuid string, filled only through setters or public fields after
 * default construction.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class DeleteDeviceRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String token;

    /**
     * Primitive int, so an unset uid reads as 0 rather than null.
     */
    public int uid;

    public String uuid;

    static {
        PaladinFacade.recordId(-5491221005606037391L);
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
