/*
 * Gson-serialized record of a single IO event: the file path, the thread and its stack, the IO
 * type, and the time of the event.
 */
package com.meituan.miscmonitor.protocol;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 单个文件的IO元信息
 */
@Keep
public class IOMeta {
    static {
        PaladinFacade.recordId(5995933151205867873L);
    }

    @SerializedName("file")
    public String path; // 文件

    @SerializedName("stack")
    public IOThreadStack threadStack; // 栈详情

    @SerializedName("type")
    public IOTypeEnum ioType;

    /**
     * transient, so Gson skips the raw epoch milliseconds; toString formats them into
     * readableWhen, which is emitted as "time".
     */
    public transient long when;
    @SerializedName("time")
    public String readableWhen;

    public IOMeta() {

    }


    public IOMeta(String path, IOThreadStack threadStack, IOTypeEnum ioType, long when) {
        this.path = path;
        this.threadStack = threadStack;
        this.ioType = ioType;
        this.when = when;
    }

    @NonNull
    @Override
    public String toString() {

        String result;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatted in the device's default time zone; for example, when = 0 gives 1970-01-01
            // 00:00:00 only under UTC. Because only toString sets readableWhen, serializing
            // elsewhere before toString has run leaves time null.
            readableWhen = simpleDateFormat.format(new Date(this.when));

            Gson gson = new Gson();
            result = gson.toJson(this);
        } catch (Throwable e) {
            // On failure the exception's message is returned in place of JSON.
            result = e.getMessage();
        }
        return result;
    }
}
