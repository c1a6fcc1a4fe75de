/*
 * Mutable bean describing either data or a failure with code and message. The setters are
 * independent, so whoever fills it must set fail itself; nothing ties errorCode or errorMessage to
 * that flag.
 */
package com.meituan.msi.bean;

/** Outcome of a RemoteMethod: data, or a failure with code and message. */
public class RemoteResult<T> {
    /**
     * False by default, so a fresh instance reads as success with null data and error code 0.
     */
    private boolean fail;
    private int errorCode;
    private String errorMessage;
    private T data;

    public boolean isFail() {
        return fail;
    }

    public void setFail(boolean fail) {
        this.fail = fail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
