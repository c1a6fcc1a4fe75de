/*
 * Generic reply wrapper that pairs a payload of type T with an integer status and an ErrorBean
 * describing a failure by type, code and message. Nothing here ties status to whether data or
 * error is filled, so each is set independently.
 */
package com.meituan.ssologin.entity.response;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class DeviceBaseResponse<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3257206910164918956L);
    }


    public T data;
    public ErrorBean error;
    public int status;


    public T getData() {
        return data;
    }

    public ErrorBean getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * An inner class rather than a static nested one, so each ErrorBean needs an enclosing
     * DeviceBaseResponse instance to be created.
     */
    public class ErrorBean {
        public String type;
        public int code;
        public String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getType() {
            return type;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
