/*
 * Gson-serialized group of IO events that share one path and one IO type, holding the total count
 * and each event as an IOMeta. JSON keys come from @SerializedName.
 */
package com.meituan.miscmonitor.protocol;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;

import java.util.ArrayList;

/**
 * path目录均相同的IO聚合结果
 */
@Keep
public class IOGroupByPath {
    static {
        PaladinFacade.recordId(-5303312835708613891L);
    }

    @SerializedName("file")
    public String path; // 文件目录路径

    @SerializedName("type")
    public IOTypeEnum ioType;

    @SerializedName("count")
    public int ioCnt; // 该类型的io总次数

    @SerializedName("elements")
    public ArrayList<IOMeta> elements; // 具体的每一次io

    public IOGroupByPath() {

    }

    /**
     * Stores the caller's list as given, so later changes to that list show up in toString output.
     */
    public IOGroupByPath(String path, IOTypeEnum ioType, int ioCnt, ArrayList elements) {
        this.path = path;
        this.ioType = ioType;
        this.ioCnt = ioCnt;
        this.elements = elements;
    }

    @NonNull
    @Override
    public String toString() {
        String result;
        // If Gson throws, the result is an empty string, which keeps the @NonNull contract.
        try {
            Gson gson = new Gson();
            result = gson.toJson(this);
        } catch (Throwable ignored) {
            result = "";
        }
        return result;
    }
}
