/*
 * The envelope is filled from the server's JSON; the message is read from either msg or message.
 */
package com.meituan.ai.speech.base.net.data;

import com.google.gson.annotations.SerializedName;

/** The speech server's answer envelope: code 0 means success, with the data; else the message. */
public class BaseResult<T> implements IResult {
    /**
     * Defaults to -1, so an answer without a code field is never taken as success by isSuccess or
     * BaseRequest.
     */
    @SerializedName("code")
    public int code = -1;
    @SerializedName(value = "msg", alternate = {"message"})
    public String msg;
    @SerializedName("data")
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
