/*
 * Gson-serialized pair of a thread name and its stack text, emitted as "thread" and "stack";
 * IOMeta holds it as its stack field.
 */
package com.meituan.miscmonitor.protocol;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;

@Keep
public class IOThreadStack {
    static {
        PaladinFacade.recordId(-1128476040210986766L);
    }

    @SerializedName("thread")
    public String threadName;

    @SerializedName("stack")
    public String stack;


    public IOThreadStack() {
    }

    public IOThreadStack(String threadName, String stack) {
        this.threadName = threadName;
        this.stack = stack;
    }

    @NonNull
    @Override
    public String toString() {
        String result;
        try {
            Gson gson = new Gson();
            result = gson.toJson(this);
        } catch (Throwable ignored) {
            // Returns an empty string if Gson throws, keeping the @NonNull contract.
            result = "";
        }
        return result;
    }
}
