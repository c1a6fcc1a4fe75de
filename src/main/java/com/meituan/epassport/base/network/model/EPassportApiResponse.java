/*
 * Generic wrapper that pairs a typed data payload with a Status holding a code and a message.
 * isSuccess requires a status whose code is 0. getStatusCode falls back to -1 and getStatusMessage
 * to the caller's default when the status is absent. Each non-trivial method first asks PatchProxy
 * whether a replacement is registered on changeQuickRedirect and, if so, returns that result
 * instead.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@Keep
public class EPassportApiResponse<T> implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public T data;
    public Status status;

    static {
        PaladinFacade.recordId(-7386018802981130545L);
    }

    /**
     * Returns -1 when status is null, so a missing status stays distinct from success code 0: a
     * status with code 0 yields 0, and no status yields -1.
     */
    public int getStatusCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10166550)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10166550)).intValue();
        }
        if (status != null) {
            return status.getCode();
        }
        return -1;
    }

    /**
     * Falls back to defaultMessage when status is null or when TextUtils.isEmpty reports its
     * message as null or empty. For example, a status with an empty message and a default of
     * "failed" returns "failed".
     */
    public String getStatusMessage(String defaultMessage) {
        if (PatchProxy.isSupport(new Object[]{defaultMessage}, this, changeQuickRedirect, 13848803)) {
            return (String) PatchProxy.accessDispatch(new Object[]{defaultMessage}, this, changeQuickRedirect, 13848803);
        }
        return (status == null || TextUtils.isEmpty(status.getMessage())) ? defaultMessage : status.getMessage();
    }

    public EPassportApiResponse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4688110)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4688110);
            return;
        }
        this.data = null;
        this.status = null;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * True only when status is non-null and its code is exactly 0; any other code, including
     * negative ones, counts as failure.
     */
    public boolean isSuccess() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2827589) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2827589)).booleanValue() : status != null && status.code == 0;
    }

    @Keep
    public static class Status implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int code;
        public String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
